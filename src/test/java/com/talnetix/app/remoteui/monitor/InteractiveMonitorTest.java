/*
 * Checks that an InteractiveMonitor with no TR profiles, shown in a frame, lays out the panel it
 * rebuilds on a status update.
 */
package com.talnetix.app.remoteui.monitor;

import static org.junit.Assert.assertTrue;

import com.talnetix.base.settings.TRProfile;

import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class InteractiveMonitorTest {

	/** A status update rebuilds the live panel in a window that already shows it */
	@Test
	public void statusUpdateLaysOutTheRebuiltPanel() throws Exception {
		final InteractiveMonitor monitor = new InteractiveMonitor(new TRProfile[0]);
		final JFrame frame = new JFrame();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame.add(monitor);
				frame.setSize(400, 300);
				frame.setVisible(true);
			}
		});
		// This is called from the test thread. The half-second sleep gives the rebuild time to
		// finish before the second child is read on the event thread.
		monitor.statusUpdated();
		Thread.sleep(500);
		final Component[] live = new Component[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				live[0] = monitor.getComponent(1);
				frame.dispose();
			}
		});
		// A height above zero means the rebuilt panel was laid out, and its bounds go into the
		// failure message.
		assertTrue("live panel " + live[0].getBounds(), live[0].getHeight() > 0);
	}
}
