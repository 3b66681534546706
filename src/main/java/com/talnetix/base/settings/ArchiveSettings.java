/*
 * A serializable bean for the archive target that stores its device and share kinds as int codes.
 * The full constructor reads the codes from the type objects, the no-argument one sets defaults,
 * and toString puts each field on its own line.
 */
package com.talnetix.base.settings;

import java.io.Serializable;

/**
 * Where an archive is kept: the archive device and, for a network share, the kind of share, its
 * path and the account that opens it. The device and share kinds are kept as their int codes.
 */
public class ArchiveSettings implements Serializable {

    private int deviceType;
    /**
     * Holds NetworkShareType.getType(): 0 for WIN or 1 for NFS.
     */
    private int nsType;
    private String nsPath;
    private String nsUserName;
    private String nsPassword;

    public ArchiveSettings(ArchiveDeviceType deviceType, NetworkShareType nsType, String nsPath,
            String nsUserName, String nsPassword) {
        // The type arguments must not be null, as their codes are read at once.
        this.deviceType = deviceType.getType();
        this.nsType = nsType.getType();
        this.nsPath = nsPath;
        this.nsUserName = nsUserName;
        this.nsPassword = nsPassword;
    }

    /**
     * Defaults to the CD, with a Windows share and empty share fields.
     */
    public ArchiveSettings() {
        deviceType = ArchiveDeviceType.CD.getType();
        nsType = NetworkShareType.WIN.getType();
        nsPath = "";
        nsUserName = "";
        nsPassword = "";
    }

    public String toString() {
        StringBuffer str = new StringBuffer();
        // Each field begins with a newline, so the text starts with a line break.
        str.append("\ndeviceType=");str.append(deviceType);
        str.append("\nnsType=");str.append(nsType);
        str.append("\nnsPath=");str.append(nsPath);
        str.append("\nnsUserName=");str.append(nsUserName);
        str.append("\nnsPassword=");str.append(nsPassword);
        return str.toString();
    }
}
