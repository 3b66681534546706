/*
 * ApplicationFrame calls all three methods once, while building the menu bar.
 */
package com.dorlatro.client.app.framework;

import javax.swing.JMenu;

/**
 * The menus a context puts in the frame's menu bar: File first, then the context's own menus,
 * then Help. A null Help menu leaves the frame's own (About).
 */
public interface ContextMenu {

	JMenu getFileMenu();

	/**
	 * The frame iterates over the result, so it must not be null.
	 */
	JMenu[] getContextMenus();

	JMenu getHelpMenu();
}
