package com.talnetix.app.remoteui.common.util;

import com.talnetix.base.settings.AutoArchiveSettings;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.base.settings.LineConfiguration;
import com.talnetix.base.settings.ManualArchiveSettings;
import com.talnetix.base.settings.NetworkSettings;
import com.talnetix.base.settings.RemoteUIDB;
import com.talnetix.base.settings.TimeDateSettings;
import com.talnetix.base.settings.UIConfigurationSettings;
import com.talnetix.base.settings.UIDisplaySettings;

/**
 * Class for loading and saving settings through the remote UI and
 * embedded settings databases.
 * Methods provided to load and save each of the setting objects.
 * 
 *
 */
public class XMLSettings {
    
    /**
     * Display and UI configuration settings go to RemoteUIDB; line, archive, network, general and
     * time/date settings go to EmbeddedDB. Both instances are fetched once, when the class loads.
     * The fields are public and not final, so reassigning one redirects every method that uses it.
     */
    public static  RemoteUIDB gui = RemoteUIDB.getInstance();
    public static  EmbeddedDB embed = EmbeddedDB.getInstance();
    
 
    /**
     * Load UI display settings.
     */
    public static UIDisplaySettings getDisplaySettings() {
        
        // Each load and save prints a line to standard output, then delegates. Nothing is cached
        // here, so every call goes to the database instance.
        System.out.println("Load ui display settings..."); //$NON-NLS-1$
        // Returns whatever the database returns; no copy is made here.
        return gui.getUIDisplaySettings();
    }
    
    /**
     * Save out the UI display settings.
     * @param options The options to save out.
     */
    public static void saveDisplaySettings(UIDisplaySettings options) {
        System.out.println("Save ui display settings..."); //$NON-NLS-1$
        // The object goes straight to the database with no copy or validation here.
        gui.setUIDisplaySettings(options);
    }

    /**
     * Load and return UI configuration settings.
     * @return the UI configuration settings
     */
    public static UIConfigurationSettings getConfigurationSettings() {
        
        System.out.println("Load ui configuration settings..."); //$NON-NLS-1$
        return gui.getUIConfigurationSettings();
    }
    
    /**
     * Save out the UI config settings.
     * @param options The options to save out.
     */
    public static void saveConfigurationSettings(UIConfigurationSettings options) {
        System.out.println("Save ui configuration settings..."); //$NON-NLS-1$
        gui.setUIConfigurationSettings(options);
    }
    
    /**
     * Loads in the line configuration settings.
     */
    public static LineConfiguration getLineConfiguration() {
        System.out.println("Load line configuration settings..."); //$NON-NLS-1$
        return embed.getLineConfiguration();
    }
    
    /**
     * Saves out the line config settings.
     * @param lc The linec config settings to save out.
     */
    public static void saveLineConfiguration( LineConfiguration lc ) {
        System.out.println("Save line configuration settings..."); //$NON-NLS-1$
        embed.setLineConfiguration(lc);
    }
    
    /**
     * Load the manual archive settings.
     */
    public static ManualArchiveSettings getManualArchiveSettings() {
       
        System.out.println("Load manual archive settings..."); //$NON-NLS-1$
        return embed.getManualArchiveSettings();
    }
    
    /**
     * Save out manual archive settings.
     */
    public static void saveManualArchiveSettings(ManualArchiveSettings as) {
       
        System.out.println("Save maual archive settings..."); //$NON-NLS-1$
        embed.setManualArchiveSettings(as);
    }
    
    /**
     * Save out auto   archive settings.
     */
    public static void saveAutoArchiveSettings(AutoArchiveSettings as) {
       
        System.out.println("Save auto archive settings..."); //$NON-NLS-1$
        // Auto and manual archive settings are separate objects saved through separate setters.
        embed.setAutoArchiveSettings(as);
    }
    
    /**
     * Load the auto archive settings.
     */
    public static AutoArchiveSettings getAutoArchiveSettings() {
       
        System.out.println("Load auto archive settings..."); //$NON-NLS-1$
        return embed.getAutoArchiveSettings();
    }

    /**
     * Load the network settings.
     */
    public static NetworkSettings getNetworkSettings() {
        System.out.println("Load network settings..."); //$NON-NLS-1$
        return embed.getNetworkSettings();
    }
    
    /**
     * Saves out the network settings.
     * @param ns The network settings to save out.
     */
    public static void saveNetworkSettings(NetworkSettings ns) {
        System.out.println("Save network settings..."); //$NON-NLS-1$
        embed.setNetworkSettings(ns);
    }
    
    /**
     * Load the general settings.
     */
    public static GeneralSettings getGeneralSettings() {
        System.out.println("Load general settings..."); //$NON-NLS-1$
        return embed.getGeneralSettings();
    }
    
    /**
     * Saves out the general settings.
     * @param ns The general settings to save out.
     */
    public static void saveGeneralSettings(GeneralSettings ns) {
        System.out.println("Save general settings..."); //$NON-NLS-1$
        embed.setGeneralSettings(ns);
    }
    
    /**
     * Load the time date setings.
     */
    public static TimeDateSettings getTimeDateSettings() {
        System.out.println("Load time date settings..."); //$NON-NLS-1$
        return embed.getTimeDateSettings();
    }
    
    /**
     * Saves out the time date settings.
     * @param ns The time date settings to save out.
     */
    public static void saveTimeDateSettings(TimeDateSettings ns) {
        System.out.println("Save time date settings..."); //$NON-NLS-1$
        embed.setTimeDateSettings(ns);
    }

}
