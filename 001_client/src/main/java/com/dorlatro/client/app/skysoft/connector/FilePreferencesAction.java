/*
 * Menu action whose label comes from the language bundle and which, when fired, asks the connector
 * controller to show the preferences dialog.
 */
package com.dorlatro.client.app.skysoft.connector;

import com.dorlatro.i18n.LanguageBundle;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class FilePreferencesAction extends AbstractAction {

	private static final long serialVersionUID = 5738875987634256730L;
	
	private static Logger logger = LoggerFactory
			.getLogger(FilePreferencesAction.class);	
	
	private SkysoftConnectorContextController controller;

	public FilePreferencesAction(SkysoftConnectorContextController controller) {
		super(LanguageBundle.getInstance().getText("menu.file.preferences"));
		this.controller = controller;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Any throwable from the dialog is logged here rather than passed on, so it never
		// propagates out of the Swing event handler.
		try {
			controller.showPreferences();
		}
		catch(Throwable t) {
			logger.error("Unexpected problem: ", t);
		}
	}
}
