/*
 * Attach one instance to any number of text components; on each focus gain it defers selectAll
 * onto the event queue.
 */
package com.dorlatro.client.gui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Selects the whole text of a text field when it gains focus, so typing replaces it.
 */
public class SelectAllTextFocusListener extends FocusAdapter {

	@Override
	public void focusGained(FocusEvent e) {
		// Other components are ignored, so the listener may sit on non-text components without
		// effect.
		if(e.getSource() instanceof JTextComponent) {
			final JTextComponent tc = (JTextComponent)e.getSource();
			// Later, so a mouse click that gave the focus does not undo the selection.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					tc.selectAll();
				}
			});
		}
	}
}
