/*
 * A JLabel that remembers the TR profile and channel number it stands for, both fixed at
 * construction, so code handling the label can get them back.
 */
package com.talnetix.app.remoteui.monitor;

import com.talnetix.base.settings.TRProfile;

import javax.swing.JLabel;

/**
 * One cell of the interactive monitor grid: the status icon of a TR's channel.
 */
public class StatusLabel extends JLabel {

	private TRProfile profile;
	private int channel;

	public StatusLabel(TRProfile profile, int channel) {
		this.profile = profile;
		this.channel = channel;
	}

	public TRProfile getProfile() {
		return profile;
	}

	public int getChannel() {
		return channel;
	}
}
