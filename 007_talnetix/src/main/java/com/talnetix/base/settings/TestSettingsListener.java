/*
 * Implements every SettingsListener callback by logging the callback's name at debug level, which
 * shows which change notices arrive. RemoteUIDB.main registers one of these.
 */
package com.talnetix.base.settings;

import org.apache.log4j.Logger;

/**
 * This is a sample listener class.
 * 
 *  
 */
public class TestSettingsListener implements SettingsListener {
    /**
     * Uses a logger named "TestSettingsListener" rather than the package logger, so its output
     * depends on that logger's log4j level. At levels above debug, nothing is printed.
     */
    private static Logger logger = Logger.getLogger("TestSettingsListener");

    public void generalSettingsChanged() {
        logger.debug("TestSettingsListener - generalSettingsChanged");

    }

    public void lineConfigurationChanged() {
        logger.debug("TestSettingsListener - lineConfigurationChanged");

    }

    public void networkSettingsChanged() {
        logger.debug("TestSettingsListener - networkSettingsChanged");

    }

    public void timeDateSettingsChanged() {
        logger.debug("TestSettingsListener - timeDateSettingsChanged");

    }

    public void manualArchiveSettingsChanged() {
        logger.debug("TestSettingsListener - manualArchiveSettingsChanged");

    }

    public void UIDisplaySettingsChanged() {
        logger.debug("TestSettingsListener - UIDisplaySettingsChanged");

    }

    public void UIConfigurationSettingsChanged() {
        logger.debug("TestSettingsListener - UIConfigurationSettingsChanged");

    }

    public void autoArchiveSettingsChanged() {
        logger.debug("TestSettingsListener - autoArchiveSettingsChanged");

    }

    public void SettingsListener() {
    }

}
