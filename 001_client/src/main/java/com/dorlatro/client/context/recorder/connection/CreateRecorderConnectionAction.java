/*
 * A Swing action whose label comes from the language bundle's "btn.create" text and which forwards
 * each button press to the controller's create method. Any Throwable raised there is logged rather
 * than escaping to the event dispatch thread.
 */
package com.dorlatro.client.context.recorder.connection;

import com.dorlatro.i18n.LanguageBundle;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class CreateRecorderConnectionAction extends AbstractAction {

    private static final long                   serialVersionUID = -1415597047223021131L;
    private static Logger logger = LoggerFactory.getLogger(CreateRecorderConnectionAction.class);
    private RecorderConnectionContextController controller;

    public CreateRecorderConnectionAction(RecorderConnectionContextController controller) {
        super(LanguageBundle.getInstance().getText("btn.create"));
        this.controller = controller;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            // A null controller makes the press do nothing.
            if (controller != null) {
                controller.create();
            }
        }
        catch (Throwable t) {
            logger.error("Unexpected problem: ", t);
        }
    }

}
