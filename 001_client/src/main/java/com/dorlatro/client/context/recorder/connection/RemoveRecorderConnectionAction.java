/*
 * Swing action, labelled from the language bundle, that forwards a button press to the
 * controller's remove. With no controller it does nothing, and any Throwable is logged rather than
 * passed back to the event thread.
 */
package com.dorlatro.client.context.recorder.connection;

import com.dorlatro.i18n.LanguageBundle;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class RemoveRecorderConnectionAction
	extends AbstractAction
{
	private static final long serialVersionUID = 5983520902314862122L;
	
	private static Logger logger = LoggerFactory.getLogger(RemoveRecorderConnectionAction.class);

	private RecorderConnectionContextController controller;
	
	public RemoveRecorderConnectionAction(RecorderConnectionContextController controller)
	{
		super(LanguageBundle.getInstance().getText("btn.remove"));
		this.controller = controller;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		try {
			if (controller != null) {
				controller.remove();
			}
		} catch (Throwable t) {
			logger.error("Unexpected problem: ", t);
		}
	}
	
}
