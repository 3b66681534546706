/*
 * Swing action, labelled from the language bundle, that forwards a button press to the
 * controller's update. With no controller it does nothing, and any Throwable is logged rather than
 * passed back to the event thread.
 */
package com.dorlatro.client.context.recorder.connection;

import com.dorlatro.i18n.LanguageBundle;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class UpdateRecorderConnectionAction
	extends AbstractAction
{
	private static final long serialVersionUID = 3784509944673443714L;
	
	private static Logger logger = LoggerFactory.getLogger(UpdateRecorderConnectionAction.class);

	private RecorderConnectionContextController controller;
	
	public UpdateRecorderConnectionAction(RecorderConnectionContextController controller)
	{
		super(LanguageBundle.getInstance().getText("btn.update"));
		this.controller = controller;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		try {
			if (controller != null) {
				controller.update();
			}
		} catch (Throwable t) {
			logger.error("Unexpected problem: ", t);
		}
	}
	
}
