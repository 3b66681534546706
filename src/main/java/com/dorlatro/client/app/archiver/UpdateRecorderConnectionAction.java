/*
 * Swing action that asks the archiver's controller to update a recorder connection. Its label
 * comes from the language bundle.
 */
package com.dorlatro.client.app.archiver;

import com.dorlatro.i18n.LanguageBundle;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Swing action labelled from the "btn.update" language key; it forwards to the controller's
 * updateRecorderConnection().
 */
class UpdateRecorderConnectionAction extends AbstractAction {

	private static final long serialVersionUID = 665695502530617659L;

	private static Logger logger = LoggerFactory.getLogger(UpdateRecorderConnectionAction.class);

	private ArchiverContextController controller;

	public UpdateRecorderConnectionAction(ArchiverContextController controller) {
		super(LanguageBundle.getInstance().getText("btn.update"));
		this.controller = controller;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Catching Throwable keeps any error in the controller from leaving the listener on the
		// Swing event thread. The user sees nothing from here; only the log records the error.
		try {
			controller.updateRecorderConnection();
		}
		catch(Throwable t) {
			logger.error("Unexpected problem: ", t);
		}
	}
}
