package com.talnetix.app.remoteui.common;

import com.activetree.view.AtIPAddressField;

/**
 * IP address field of the remote UI.
 */
public class TalnetixIPAddress extends AtIPAddressField {

	public TalnetixIPAddress(String ip) {
		setIPAddress(ip);
	}

	public String getAddress() {
		return getModel().getAtString();
	}

	public void setAddress(String ip) {
		setIPAddress(ip);
	}

	public void clear() {
		setIPAddress("0.0.0.0");
	}
}
