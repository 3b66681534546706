/*
 * An event whose source is the TR profile whose settings changed; getSource returns that profile.
 */
package com.talnetix.app.remoteui.common.event;

import com.talnetix.base.settings.TRProfile;

import java.util.EventObject;

/**
 * The settings of a TR were changed from the configure tab; the TR is the source.
 */
public class ConfigChangeEvent extends EventObject {

	public ConfigChangeEvent(TRProfile profile) {
		super(profile);
	}

}
