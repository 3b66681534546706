/*
 * Checks that the supervisor's server configuration survives a save to XML and a reload into a
 * ServerConfControl, and that MenuBarControl counts pages of twelve channels. The helper runs each
 * ConfigurationBean through a control's setter, so the stored beans are the ones the UI gives
 * back.
 */
package com.talnetix.app.supervisor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TRSupervisorTest {

	private static ServerConfControl control(String ip, int portBase, String pin, String status) {
		ConfigurationBean bean = new ConfigurationBean();
		bean.setBean(ip, portBase, pin, status);
		ServerConfControl control = new ServerConfControl("Total Recall");
		control.setConfigBeanToUI(bean);
		return control;
	}

	@Test
	public void configurationSurvivesTheXmlFileAsTheDialogStoresAndReloadsIt() throws Exception {
		// The path is relative to the working directory, and object2XML overwrites whatever file
		// is there.
		String confFile = "src/com/talnetix/app/supervisor/Conf.xml";
		// The status text is kept exactly as given and is expected back unchanged after the
		// reload.
		ConfigurationBean[] stored = { control("127.0.0.1", 1099, "1234", "Connceted!").getConfigBeanFromUI(),
				control("127.0.0.2", 2099, "5678", "").getConfigBeanFromUI() };
		XMLSwitch.object2XML(stored, confFile);

		ConfigurationBean[] loaded = (ConfigurationBean[]) XMLSwitch.xml2Object(confFile);
		ServerConfControl secondary = new ServerConfControl("Secondary Total Recall");
		secondary.setConfigBeanToUI(loaded[1]);
		ConfigurationBean shown = secondary.getConfigBeanFromUI();
		assertEquals("127.0.0.2", shown.getIP());
		assertEquals(2099, shown.getPortBase());
		assertEquals("5678", shown.getPIN());
		assertEquals("127.0.0.1", loaded[0].getIP());
		assertEquals("Connceted!", loaded[0].getStatus());
	}

	@Test
	public void pagesHoldTwelveChannelsAndAPartialLastPageCounts() {
		// Pages are counted from 0, and the expected values follow ceil(channels / 12) - 1: for
		// example, 13 channels need two pages, so the last index is 1.
		assertEquals(0, new MenuBarControl(12, 12).getMaxPage());
		assertEquals(1, new MenuBarControl(13, 12).getMaxPage());
		assertEquals(1, new MenuBarControl(24, 12).getMaxPage());
		assertEquals(5, new MenuBarControl(72, 12).getMaxPage());
	}
}
