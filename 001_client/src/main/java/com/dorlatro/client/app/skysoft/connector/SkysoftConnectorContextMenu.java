/*
 * Builds the application's menus on demand: a File menu holding the preferences action and a
 * single Service menu whose start, stop and restart items use the daemon action factory's actions.
 * No Help menu is offered.
 */
package com.dorlatro.client.app.skysoft.connector;

import com.dorlatro.client.app.framework.ContextMenu;
import com.dorlatro.client.context.daemon.DaemonActionFactory;
import com.dorlatro.i18n.LanguageBundle;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class SkysoftConnectorContextMenu implements ContextMenu {

	@Override
	public JMenu getFileMenu() {
		
		// The factory returns null until the view has registered the controller, so this must run
		// after the view is constructed.
		JMenuItem miPreferences = new JMenuItem(
				SkysoftConnectorActionFactory.getInstance().getFilePreferencesAction());

		JMenu mFile = new JMenu(
				LanguageBundle.getInstance().getText("menu.file"));

		mFile.add(miPreferences);
		
		return mFile;
	}

	@Override
	public JMenu[] getContextMenus() {
		JMenuItem miStart = new JMenuItem(
				DaemonActionFactory.getInstance().getServiceStartAction());
		
		JMenuItem miStop = new JMenuItem(
				DaemonActionFactory.getInstance().getServiceStopAction());
		
		JMenuItem miRestart = new JMenuItem(
				DaemonActionFactory.getInstance().getServiceRestartAction());
		
		JMenu mService = new JMenu(
				LanguageBundle.getInstance().getText("menu.service"));
		
		mService.add(miStart);
		mService.add(miStop);
		mService.add(miRestart);
		
		JMenu[] contextMenus = new JMenu[1];
		contextMenus[0] = mService;
		
		return contextMenus;
	}

	@Override
	public JMenu getHelpMenu() {
		return null;
	}
}
