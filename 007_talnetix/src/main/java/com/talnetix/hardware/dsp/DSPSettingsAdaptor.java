/*
 * Settings listener registered by DSP; it forwards only line configuration changes and ignores
 * every other settings event.
 */
package com.talnetix.hardware.dsp;

import com.talnetix.base.settings.SettingsListener;

public class DSPSettingsAdaptor implements SettingsListener
{
	public void generalSettingsChanged() {}

	public void lineConfigurationChanged()
	{
		// The null check covers a notification that arrives while the DSP singleton is still being
		// constructed.
		if (DSP.getInstance() != null) DSP.getInstance().lineConfigurationChanged();
	}

	public void networkSettingsChanged() {}

	public void timeDateSettingsChanged() {}

	public void UIDisplaySettingsChanged() {}

	public void UIConfigurationSettingsChanged() {}

	public void manualArchiveSettingsChanged() {}

	public void autoArchiveSettingsChanged() {}
	
	public void handleRecordedAudio(AudioBuffer buffer) {}
}
