/*
 * A digits-only text field: its FilteredDocument strips every character outside an allowed set
 * from each insertion, and getIntValue reads the text back as an int.
 */
package com.talnetix.app.remoteui.common;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Text field that accepts digits only.
 */
public class IntegerField extends JTextField {

	public IntegerField(int columns) {
		super(columns);
		setDocument(new FilteredDocument("0123456789"));
	}

	/**
	 * An empty field reads as 0.
	 */
	public int getIntValue() {
		String text = getText();
		if (text.length() == 0) {
			return 0;
		}
		try {
			// Digits alone can still overflow an int, e.g. "9999999999", which throws here and so
			// reads as 0.
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public void setIntValue(int value) {
		setText(String.valueOf(value));
	}

	/**
	 * Drops every inserted character that is not in the allowed set.
	 */
	static class FilteredDocument extends PlainDocument {
		private String allowed;

		FilteredDocument(String allowed) {
			this.allowed = allowed;
		}

		public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
			if (str == null) {
				return;
			}
			// Filtering character by character keeps the rest of a paste, so "12a3" goes in as
			// "123".
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < str.length(); i++) {
				if (allowed.indexOf(str.charAt(i)) >= 0) {
					sb.append(str.charAt(i));
				}
			}
			super.insertString(offs, sb.toString(), a);
		}
	}
}
