/*
 * Gives the shared background colour, read from UIManager on every call so it follows the look and
 * feel in force at that moment.
 */
package com.talnetix.app.remoteui.common;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * Colours shared by the remote UI panels.
 */
public class ApplicationColor {

	/**
	 * The background of the search criteria panels: the look and feel's panel colour.
	 */
	public static Color getBackground() {
		return UIManager.getColor("Panel.background");
	}
}
