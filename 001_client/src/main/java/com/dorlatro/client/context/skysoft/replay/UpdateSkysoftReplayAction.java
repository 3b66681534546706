/*
 * Swing action, labelled with the localized update button text, that forwards each click to
 * SkysoftReplayContextController.update(). A null controller makes the click do nothing. Any
 * Throwable from update is logged instead of rethrown, so it does not escape into the Swing event
 * dispatch thread.
 */
package com.dorlatro.client.context.skysoft.replay;

import com.dorlatro.i18n.LanguageBundle;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("all")
class UpdateSkysoftReplayAction extends AbstractAction {

	private static final long serialVersionUID = 3490764027256481734L;

    @SuppressWarnings("all")
    private static Logger logger = LoggerFactory.getLogger(UpdateSkysoftReplayAction.class);

    private SkysoftReplayContextController controller = null;

	public UpdateSkysoftReplayAction(SkysoftReplayContextController controller) {
		super(LanguageBundle.getInstance().getText("btn.update"));
		this.controller = controller;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
		try {
			
	        if(controller != null){
	            controller.update();
	        }
		} catch (Throwable t) {
			
			logger.error("Unexpected problem: ", t);
		}
	}
}
