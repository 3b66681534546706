/*
 * A JLabel that starts with empty text and centred horizontal alignment.
 */
package com.talnetix.app.remoteui.common;

import javax.swing.JLabel;

/**
 * Centred label, used for the day cells of the calendar.
 */
public class TalnetixLabel extends JLabel {

	public TalnetixLabel() {
		super("", JLabel.CENTER);
	}
}
