/*
 * Swing action that asks the archiver's controller to show the preferences. Any failure is logged
 * and goes no further.
 */
package com.dorlatro.client.app.archiver;

import com.dorlatro.i18n.LanguageBundle;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Menu action that opens the preferences dialog through the controller it was built with.
 */
class FilePreferencesAction extends AbstractAction {

	private static final long serialVersionUID = -2046379437165003744L;

	private static Logger logger = LoggerFactory
			.getLogger(FilePreferencesAction.class);

	private ArchiverContextController controller;

	public FilePreferencesAction(ArchiverContextController controller) {
		super(LanguageBundle.getInstance().getText("menu.file.preferences"));
		this.controller = controller;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Catching Throwable keeps any error from the controller or its dialog out of the Swing
		// event thread. The only trace is the log entry.
		try {
			controller.showPreferences();
		}
		catch(Throwable t) {
			logger.error("Unexpected problem: ", t);
		}
	}
}
