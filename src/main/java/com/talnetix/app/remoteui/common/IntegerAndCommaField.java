/*
 * A text field whose document keeps only digits and commas, reusing IntegerField's filter so every
 * other typed or pasted character is dropped.
 */
package com.talnetix.app.remoteui.common;

import javax.swing.JTextField;

/**
 * Text field for dial strings: digits, and commas for the modem's dial pauses.
 */
public class IntegerAndCommaField extends JTextField {

	public IntegerAndCommaField(int columns) {
		super(columns);
		setDocument(new IntegerField.FilteredDocument("0123456789,"));
	}
}
