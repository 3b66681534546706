/*
 * Holds the settings for one manual archive target: a device type plus a network share path, user
 * name, password and option string. Instances are plain mutable beans. The no-argument
 * constructor, public getters and matching setters let an object be built empty and then filled
 * property by property, as java.beans XML encoding and decoding do. The class is also Serializable
 * for Java serialization.
 */
package com.talnetix.base.settings;

import java.io.Serializable;

/**
 * Provides encapsulation for Network Share archive settings.
 * 
 * 
 */
public class ManualArchiveSettings implements Serializable {
    /**
     * These fields have package access, so other classes in com.talnetix.base.settings can read
     * and write them directly, bypassing the setters.
     */
    ArchiveDeviceType deviceType;

    String networkShare;

    String networkShareUserName;

    String networkSharePassword;

    String networkShareOptions;

    /**
     * Provides constructor for NetworkShare Settings.
     */
    public ManualArchiveSettings(ArchiveDeviceType deviceType,
            String networkShare, String networkShareUserName,
            String networkSharePassword, String networkShareOptions) {
        // Stores the arguments as given with no checks, so any of them may be null.
        this.deviceType = deviceType;
        this.networkShare = networkShare;
        this.networkShareUserName = networkShareUserName;
        this.networkSharePassword = networkSharePassword;
        this.networkShareOptions = networkShareOptions;
    }

    /**
     * Defaults to the CD device with every share field set to an empty string, so no getter
     * returns null on a freshly built object.
     */
    public ManualArchiveSettings() {
        deviceType = ArchiveDeviceType.CD;
        networkShare = "";
        networkShareUserName = "";
        networkSharePassword = "";
        networkShareOptions = "";
    }

    public String toString() {
        StringBuffer str = new StringBuffer();

        // The header ends in a newline and the next label starts with one, so a blank line
        // separates the header from the deviceType= line.
        str.append("ManualArchiveNetworkSettings...\n");
        str.append("\ndeviceType=");
        // StringBuffer.append(Object) writes "null" for a null device type instead of throwing.
        str.append(this.deviceType);
        str.append("\nnetworkShare=");
        str.append(this.networkShare);
        str.append("\nnetworkShareUserName=");
        str.append(this.networkShareUserName);
        str.append("\nnetworkSharePassword=");
        str.append(this.networkSharePassword);
        str.append("\nnetworkShareOptions=");
        str.append(this.networkShareOptions);

        return str.toString();
    }

    /**
     * @return Returns the deviceType.
     */
    public ArchiveDeviceType getDeviceType() {
        return deviceType;
    }

    /**
     * @return Returns the networkShare.
     */
    public String getNetworkShare() {
        return networkShare;
    }

    /**
     * @return Returns the networkShareOptions.
     */
    public String getNetworkShareOptions() {
        return networkShareOptions;
    }

    /**
     * @return Returns the networkSharePassword.
     */
    public String getNetworkSharePassword() {
        return networkSharePassword;
    }

    /**
     * @return Returns the networkShareUserName.
     */
    public String getNetworkShareUserName() {
        return networkShareUserName;
    }

    /**
     * @param deviceType
     *            The deviceType to set.
     */
    public void setDeviceType(ArchiveDeviceType deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * @param networkShare
     *            The networkShare to set.
     */
    public void setNetworkShare(String networkShare) {
        this.networkShare = networkShare;
    }

    /**
     * @param networkShareOptions
     *            The networkShareOptions to set.
     */
    public void setNetworkShareOptions(String networkShareOptions) {
        this.networkShareOptions = networkShareOptions;
    }

    /**
     * @param networkSharePassword
     *            The networkSharePassword to set.
     */
    public void setNetworkSharePassword(String networkSharePassword) {
        this.networkSharePassword = networkSharePassword;
    }

    /**
     * @param networkShareUserName
     *            The networkShareUserName to set.
     */
    public void setNetworkShareUserName(String networkShareUserName) {
        this.networkShareUserName = networkShareUserName;
    }

}
