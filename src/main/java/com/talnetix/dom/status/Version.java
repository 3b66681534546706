/*
 * Both getters pass a path to readVersion, which returns the file's first line trimmed and throws
 * IOException when the file is missing or has no line.
 */
package com.talnetix.dom.status;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * The software version: the first line of the file "version", in the working directory for the
 * installed software and at the top of an upgrade CD for the new one.
 */
public class Version {
    private static final String VERSION_FILE = "version";

    /**
     * The mount point SystemInfo.mountCD mounts the drive on, so the CD has to be mounted there
     * first.
     */
    private static final String CD_VERSION_FILE = "/mnt/cdrom/" + VERSION_FILE;

    public static String getCurrentVersion() throws IOException {
        return readVersion(VERSION_FILE);
    }

    /**
     * The CD must be mounted.
     */
    public static String getCDVersion() throws IOException {
        return readVersion(CD_VERSION_FILE);
    }

    private static String readVersion(String fileName) throws IOException {
        BufferedReader in = new BufferedReader(new FileReader(fileName));
        try {
            String version = in.readLine();
            if (version == null) {
                throw new IOException("No version in " + fileName);
            }
            // readLine has already taken off the line ending; trim also drops spaces around the
            // text.
            return version.trim();
        }
        finally {
            // Closed in finally, so the file is released also when the empty-file exception is
            // thrown.
            in.close();
        }
    }
}
