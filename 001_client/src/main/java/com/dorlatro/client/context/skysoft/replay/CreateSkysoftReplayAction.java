/*
 * A Swing action, labelled with the localized "btn.create" text, that forwards each press to the
 * controller's create method and does nothing when it was built without a controller.
 */
package com.dorlatro.client.context.skysoft.replay;

import com.dorlatro.i18n.LanguageBundle;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An action that saves the form fields as a new skysoft replay.
 */
class CreateSkysoftReplayAction
	extends AbstractAction
{
	private static final long serialVersionUID = -5074145973026891610L;
	
	private static Logger logger = LoggerFactory.getLogger(CreateSkysoftReplayAction.class);
	
	private SkysoftReplayContextController controller;
	
	public CreateSkysoftReplayAction(SkysoftReplayContextController controller)
	{
		super(LanguageBundle.getInstance().getText("btn.create"));
		this.controller = controller;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Catching Throwable keeps any failure from create out of the event dispatch thread; it is
		// only logged.
		try
		{
			if (controller != null)
			{
				controller.create();
			}
		}
		catch (Throwable t)
		{
			logger.error("Unexpected problem: ",t);
		}
	}
	
}
