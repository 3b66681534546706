/*
 * A JButton with one extra flag, valueSet, which starts false and changes only through
 * setValueSet; the date button uses it to tell a chosen value from its placeholder icon.
 */
package com.talnetix.app.remoteui.common;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Button of the remote UI. It also remembers whether the user has set the value it shows, as the
 * date and time buttons of the search panel do.
 */
public class TalnetixButton extends JButton {

	private boolean valueSet = false;

	public TalnetixButton() {
		super();
	}

	public TalnetixButton(Icon icon) {
		super(icon);
	}

	public TalnetixButton(Icon icon, String toolTip) {
		super(icon);
		setToolTipText(toolTip);
	}

	public void setValueSet(boolean valueSet) {
		this.valueSet = valueSet;
	}

	public boolean isValueSet() {
		return valueSet;
	}
}
