/*
 * Callback contract for settings changes. Each method is a no-argument notice that one category of
 * settings changed, so implementers must fetch the new values themselves.
 */
package com.talnetix.base.settings;

/**
 * This interface is implemented by classes which want to be notified of changes in settings, so that any classes holding
 * copies of settings will know the data has changed.
 * 
 *  
 */
public interface SettingsListener {
    public void generalSettingsChanged();

    public void lineConfigurationChanged();

    public void networkSettingsChanged();

    public void timeDateSettingsChanged();

    public void manualArchiveSettingsChanged();

    public void autoArchiveSettingsChanged();

    public void UIDisplaySettingsChanged();

    public void UIConfigurationSettingsChanged();

}
