/*
 * A JToggleButton built from an icon alone; it adds no behaviour to the Swing class.
 */
package com.talnetix.app.remoteui.common;

import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * Toggle button of the remote UI, used for the event log filters.
 */
public class TalnetixToggleButton extends JToggleButton {

	public TalnetixToggleButton(Icon icon) {
		super(icon);
	}
}
