/*
 * Swing action that asks the archiver's controller to remove a recorder connection. Its label
 * comes from the language bundle.
 */
package com.dorlatro.client.app.archiver;

import com.dorlatro.i18n.LanguageBundle;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Swing action labelled from the "btn.remove" language key; it forwards to the controller's
 * removeRecorderConnection().
 */
class RemoveRecorderConnectionAction extends AbstractAction {

	private static final long serialVersionUID = -1967676451323398102L;

	private static Logger logger = LoggerFactory.getLogger(RemoveRecorderConnectionAction.class);

	private ArchiverContextController controller;

	public RemoveRecorderConnectionAction(ArchiverContextController controller) {
		super(LanguageBundle.getInstance().getText("btn.remove"));
		this.controller = controller;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Catching Throwable keeps any error in the controller from leaving the listener on the
		// Swing event thread. The user sees nothing from here; only the log records the error.
		try {
			controller.removeRecorderConnection();
		}
		catch(Throwable t) {
			logger.error("Unexpected problem: ", t);
		}
	}
}
