/*
 * Supplies the archiver window's menus: a File menu with a Preferences item and a single Service
 * menu with start, stop and restart items. The menu actions come from ArchiverActionFactory and
 * DaemonActionFactory.
 */
package com.dorlatro.client.app.archiver;

import com.dorlatro.client.app.framework.ContextMenu;
import com.dorlatro.client.context.daemon.DaemonActionFactory;
import com.dorlatro.i18n.LanguageBundle;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class ArchiverContextMenu implements ContextMenu {

	@Override
	public JMenu getFileMenu() {

		JMenuItem miPreferences = new JMenuItem(ArchiverActionFactory
				.getInstance().getFilePreferencesAction());
		JMenu mFile = new JMenu(LanguageBundle.getInstance().getText("menu.file"));
		mFile.add(miPreferences);

		return mFile;
	}

	@Override
	public JMenu[] getContextMenus() {

		JMenuItem miStart = new JMenuItem(DaemonActionFactory.getInstance()
				.getServiceStartAction());
		JMenuItem miStop = new JMenuItem(DaemonActionFactory.getInstance()
				.getServiceStopAction());
		JMenuItem miRestart = new JMenuItem(DaemonActionFactory.getInstance()
				.getServiceRestartAction());
		JMenu mService = new JMenu(LanguageBundle.getInstance().getText("menu.service"));
		mService.add(miStart);
		mService.add(miStop);
		mService.add(miRestart);

		// The returned array holds only one context menu, the Service menu.
		JMenu[] contextMenus = { mService };

		return contextMenus;
	}

	@Override
	public JMenu getHelpMenu() {

		// Returns null, so the archiver supplies no Help menu of its own.
		return null;
	}
}
