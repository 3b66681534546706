/*
 * Keeps one process-wide pair of UI settings objects, display and configuration. They are loaded
 * from XML when the class initialises, and each falls back to a fresh default object when its file
 * cannot be read. Each setter replaces the held object, writes it back through the inherited
 * writeSettings, then calls the matching callback on every registered SettingsListener. Listeners
 * live in a Vector on the singleton instance, so they only hear about changes made through the
 * instance they were added to.
 */
package com.talnetix.base.settings;

import com.talnetix.tech.util.FileMgr;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * UIDB contains the objects used to store settings related to the running user interface. Panels that need access to UI Settings should
 * call getInstance to get a reference to UIDB and then call the appropriate get methods to obtain settings.
 * 
 *  
 */
public class RemoteUIDB extends SettingsDB {
    private Vector listeners;

    // Constants for notifying listeners.
    private static final int ST_DISPLAY_SETTINGS = 1;

    private static final int ST_CONFIGURATION_SETTINGS = 2;

    private static Logger logger = Logger.getLogger("com.talnetix.base.settings");

    private UIConfigurationSettings configurationSettings;

    private UIDisplaySettings displaySettings;

    // Hold the singleton instance.
    private static RemoteUIDB sInstance = new RemoteUIDB();

    public static RemoteUIDB getInstance() {
        return sInstance;
    }

    public void addListener(SettingsListener aListener) {
        listeners.add(aListener);
    }

    private RemoteUIDB() {
        listeners = new Vector();

        try {
            // Load UIDisplaySettings
            String fullPathName = new StringBuffer().append(FileMgr.getTemporaryPath()).append(File.separator)
                    .append("xml").toString();
            FileMgr.makeDirs(fullPathName);

            System.out.println("### RemoteUIDB - Loading UI display DB ...");
            // loadSettings turns any failure into IOException, including a missing file or
            // malformed XML. The catch below therefore covers both a first run and a corrupt file.
            this.displaySettings = (UIDisplaySettings) this.loadSettings("UIDisplaySettings", UIDisplaySettings.class);

        } catch (IOException e) {
            System.out.println("### RemoteUIDB - Using DEFAULT UI display settings...");
            this.displaySettings = new UIDisplaySettings();
        }

        // Runs even when the display load failed, so each settings object falls back to defaults
        // on its own.
        try {
            System.out.println("### RemoteUIDB - Loading UI configuration DB...");
            this.configurationSettings = (UIConfigurationSettings) this.loadSettings("UIConfigurationSettings",
                    UIConfigurationSettings.class);

        } catch (IOException e) {
            System.out.println("### RemoteUIDB - Using DEFAULT UI configuration settings...");
            e.printStackTrace();
            this.configurationSettings = new UIConfigurationSettings();
        }
    }

    private void notifyListeners(int settingChanged) {
        Iterator iter = listeners.iterator();

        while (iter.hasNext()) {
            SettingsListener listener = (SettingsListener) iter.next();

            // Codes other than the two constants reach default and are ignored, so no listener
            // callback runs for them.
            switch (settingChanged) {
            case ST_DISPLAY_SETTINGS:
                listener.UIDisplaySettingsChanged();
                break;
            case ST_CONFIGURATION_SETTINGS:
                listener.UIConfigurationSettingsChanged();
                break;
            default:
                break;
            }
        }
    }

    // //////////////////////////////////////////////////////////////////////////
    // These are the various get/set methods for the different settings
    // //////////////////////////////////////////////////////////////////////////
    public UIDisplaySettings getUIDisplaySettings() {
        return displaySettings;
    }

    public UIConfigurationSettings getUIConfigurationSettings() {
        return configurationSettings;
    }

    public void setUIDisplaySettings(UIDisplaySettings displaySettings) {
        // The field is updated before writing and notifying, so a listener that calls
        // getUIDisplaySettings sees the new object. writeSettings logs its own failures and
        // returns normally, so listeners are notified even when the file was not written.
        this.displaySettings = displaySettings;
        this.writeSettings("UIDisplaySettings", displaySettings);
        notifyListeners(ST_DISPLAY_SETTINGS);
    }

    public void setUIConfigurationSettings(UIConfigurationSettings configuration) {
        this.configurationSettings = configuration;
        this.writeSettings("UIConfigurationSettings", configurationSettings);
        notifyListeners(ST_CONFIGURATION_SETTINGS);
    }

    // Resets the db values by recreating the singleton.
    void restartSingleton() {
        // Only replaces the static reference. The new instance reloads both files and starts with
        // no listeners, while code already holding the old instance keeps using it.
        sInstance = new RemoteUIDB();
    }

    // Removes the settings files.
    void removeFiles() {
        File file1 = new File("UIDisplaySettings.xml");
        file1.delete();
        File file2 = new File("UIConfigurationSettings.xml");
        file2.delete();
    }

    public static void main(String[] args) {
        RemoteUIDB settings = RemoteUIDB.getInstance();
        TestSettingsListener listener = new TestSettingsListener();
        settings.addListener(listener);

    }

}
