/*
 * Stand-in for the ActiveTree IP address field (commercial widget, not served by any registry):
 * a plain text field holding a dotted IPv4 address, with the members the remote UI calls.
 */
package com.activetree.view;

import javax.swing.JTextField;

public class AtIPAddressField extends JTextField {

	public AtIPAddressField() {
		super(15);
		setDocument(new javax.swing.text.PlainDocument() {
			public void insertString(int offs, String str, javax.swing.text.AttributeSet a)
					throws javax.swing.text.BadLocationException {
				if (str != null && str.matches("[0-9.]*")) {
					super.insertString(offs, str, a);
				}
			}
		});
	}

	public void setIPAddress(String address) {
		setText(address);
	}

	public Model getModel() {
		return new Model();
	}

	/**
	 * The field's value as text.
	 */
	public class Model {
		public String getAtString() {
			return getText().trim();
		}
	}
}
