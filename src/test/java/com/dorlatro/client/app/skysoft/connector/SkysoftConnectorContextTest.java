/*
 * Starts the Skysoft connector's contexts once for the class on an H2 TCP server of this machine,
 * and drives the Skysoft Replay tab through its controller. Everything that touches Swing runs on
 * the event thread through onEdt, and the views' private fields are reached by reflection through
 * get. Results produced inside those lambdas go into a list, since a lambda cannot assign a local,
 * and are asserted after invokeAndWait returns.
 */
package com.dorlatro.client.app.skysoft.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorlatro.client.context.skysoft.replay.SkysoftReplayContextController;
import com.dorlatro.client.context.skysoft.replay.SkysoftReplayContextView;
import com.dorlatro.client.gui.ListBasedTableModel;
import com.dorlatro.client.skysoft.SkysoftChannelIdTransform;
import com.dorlatro.client.skysoft.SkysoftReplay;
import com.dorlatro.client.skysoft.SkysoftReplayService;

import java.awt.GraphicsEnvironment;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.h2.tools.Server;
import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Skysoft connector's contexts, started behind the licence check as the frame starts them, on
 * an H2 server of this machine; the jobs run through the contexts' own controllers. Needs a
 * display (the controllers show a busy dialog while they work).
 */
public class SkysoftConnectorContextTest {

	private static Server server;
	private static SkysoftConnectorContextView view;

	/**
	 * getDeclaredField looks only at the runtime class, so a field declared in a superclass gives
	 * NoSuchFieldException.
	 */
	private static Object get(Object o, String fieldName) throws Exception {
		Field f = o.getClass().getDeclaredField(fieldName);
		f.setAccessible(true);
		return f.get(o);
	}

	private static void onEdt(Runnable r) throws Exception {
		// Blocks until r has run; it must not be called from the event thread itself.
		SwingUtilities.invokeAndWait(r);
	}

	@BeforeClass
	public static void startContexts() throws Exception {
		// On a headless machine the assumption skips the class before view is set, which is why
		// stopContexts checks view for null.
		Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
		System.setProperty("h2.bindAddress", "127.0.0.1");
		// Port 0 lets the server choose a free port, read back through getPort for the properties.
		// -ifNotExists lets it create the database in the empty temp directory.
		server = Server.createTcpServer("-tcpPort", "0", "-ifNotExists", "-baseDir",
				Files.createTempDirectory("h2").toString()).start();
		final SkysoftConnectorProperties props = new SkysoftConnectorProperties(
				Files.createTempFile("skysoft", ".properties").toString());
		props.setProperty(SkysoftConnectorProperties.SKYSOFT_CONNECTOR_INIT, "no");
		props.setProperty(SkysoftConnectorProperties.SKYSOFT_CONNECTOR_DB_PORT, "" + server.getPort());
		final List<Boolean> started = new ArrayList<Boolean>();
		onEdt(() -> {
			view = new SkysoftConnectorContextView(props);
			// && runs initContext only if preInitContext succeeded; postInitContext runs either
			// way.
			started.add(view.getController().preInitContext() && view.getController().initContext());
			view.getController().postInitContext(new String[0]);
		});
		assertTrue(started.get(0));
	}

	@AfterClass
	public static void stopContexts() throws Exception {
		if(view != null) {
			onEdt(() -> view.getController().finiContext());
			server.stop();
		}
	}

	private static SkysoftChannelIdTransform getTransform(int channelId, String extension) {
		SkysoftChannelIdTransform t = new SkysoftChannelIdTransform();
		t.setChannelId(channelId);
		t.setExtension(extension);
		return t;
	}

	@SuppressWarnings("unchecked")
	@Test
	public void replayIsCreatedUpdatedAndRemovedWithItsTransforms() throws Exception {
		SkysoftReplayContextView srView = (SkysoftReplayContextView)get(view, "srView");
		SkysoftReplayContextController ctl = (SkysoftReplayContextController)srView.getController();
		ListBasedTableModel<SkysoftChannelIdTransform> transforms =
				(ListBasedTableModel<SkysoftChannelIdTransform>)get(srView, "mdlTransforms");
		String[][] form = { { "txtDescription", "Control room" }, { "txtIpAddress", "127.0.0.1" },
				{ "txtSharePath", "/skyrec" }, { "txtShareUserName", "skysoft" }, { "txtSharePassword", "pw" } };
		onEdt(() -> {
			try {
				for(String[] entry : form) {
					((JTextComponent)get(srView, entry[0])).setText(entry[1]);
				}
			}
			catch(Exception e) {
				// Runnable cannot throw checked exceptions, so reflection failures are wrapped.
				throw new IllegalStateException(e);
			}
			transforms.addEntry(getTransform(5, "2001"));
			transforms.addEntry(getTransform(6, "2002"));
			ctl.create();
		});
		SkysoftReplay sr = SkysoftReplayService.getInstance().getReplayByDescription("Control room");
		assertEquals(2, sr.getChannelIdTransforms().size());

		onEdt(() -> {
			// Index 1 is the second entry, the transform for 2002, so only 2001 remains after the
			// update.
			transforms.removeEntry(1);
			ctl.update();
		});
		sr = SkysoftReplayService.getInstance().getReplayByDescription("Control room");
		assertEquals(1, sr.getChannelIdTransforms().size());
		assertEquals("2001", sr.getChannelIdTransforms().get(0).getExtension());

		// After remove, the lookup by description finds nothing.
		onEdt(() -> ctl.remove());
		assertNull(SkysoftReplayService.getInstance().getReplayByDescription("Control room"));
	}
}
