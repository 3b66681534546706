/*
 * A document filter guards every insert and replace on the field's own PlainDocument. Both go
 * through isAllowed, which refuses the whole edit if the resulting length would exceed maxChars or
 * any single character fails allowedCharRegex.
 */
package com.dorlatro.client.gui;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.PlainDocument;

/**
 * A text field that takes at most maxChars characters, each matching allowedCharRegex (e.g. "\\d"
 * for digits only). Text that breaks either rule is not taken at all.
 */
public class ValidatingTextField extends JTextField {

	private static final long serialVersionUID = -3316297417591045853L;

	private int maxChars;
	private String allowedCharRegex;

	private class ValidatingFilter extends DocumentFilter {

		/**
		 * removed counts the characters the edit replaces, 0 for an insert. With maxChars 5 and
		 * "1234", replacing 2 selected characters with "abc" gives 4 - 2 + 3 = 5, which is
		 * allowed. A null text is a pure removal and always passes.
		 */
		private boolean isAllowed(FilterBypass fb, int removed, String text) {
			if(text == null) {
				return true;
			}
			if(fb.getDocument().getLength() - removed + text.length() > maxChars) {
				return false;
			}
			for(int idx = 0; idx < text.length(); idx++) {
				// Each character is matched alone against the whole pattern, so the regex must
				// describe one character.
				if(!String.valueOf(text.charAt(idx)).matches(allowedCharRegex)) {
					return false;
				}
			}
			return true;
		}

		@Override
		public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr)
				throws BadLocationException {
			if(isAllowed(fb, 0, text)) {
				super.insertString(fb, offset, text, attr);
			}
		}

		@Override
		public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
				throws BadLocationException {
			if(isAllowed(fb, length, text)) {
				super.replace(fb, offset, length, text, attrs);
			}
		}
	}

	public ValidatingTextField(int maxChars, String allowedCharRegex) {
		// maxChars also sets the column count, so the field is drawn wide enough for it.
		super(maxChars);
		this.maxChars = maxChars;
		this.allowedCharRegex = allowedCharRegex;
		PlainDocument doc = new PlainDocument();
		doc.setDocumentFilter(new ValidatingFilter());
		setDocument(doc);
	}
}
