/*
 * A static holder for one JFrame shared across the application; getFrame returns null until
 * setFrame is called, and a later setFrame replaces it.
 */
package com.talnetix.app.remoteui.common.util;

import javax.swing.JFrame;

/**
 * Holds the main window of the remote UI, the owner of the dialogs opened from the views. It is
 * null until the application control registers the frame.
 */
public class BaseFrame {

	private static JFrame frame;

	public static JFrame getFrame() {
		return frame;
	}

	public static void setFrame(JFrame aFrame) {
		frame = aFrame;
	}
}
