/*
 * A Swing action, labelled with the localized "btn.remove" text, that forwards each press to the
 * controller's remove method and ignores the press when no controller was supplied.
 */
package com.dorlatro.client.context.skysoft.replay;

import com.dorlatro.i18n.LanguageBundle;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An action that removes the skysoft replay from the database based upon the form fields.
 */
class RemoveSkysoftReplayAction
	extends AbstractAction
{
	private static final long serialVersionUID = 4965734890670335971L;

	private static Logger logger = LoggerFactory.getLogger(RemoveSkysoftReplayAction.class);
	private SkysoftReplayContextController controller;

	public RemoveSkysoftReplayAction(SkysoftReplayContextController controller)
	{
		super(LanguageBundle.getInstance().getText("btn.remove"));
		this.controller = controller;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Every Throwable from remove is caught and logged here, so nothing propagates back to the
		// event dispatch thread.
		try
		{
			if (controller != null)
			{
				controller.remove();
			}
		}
		catch (Throwable t)
		{
			logger.error("Unexpected problem: ",t);
		}
	}
}
