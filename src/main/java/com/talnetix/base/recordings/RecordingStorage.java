/*
 * Maps a recording to its file under a fixed base folder, creates the folders a recording needs
 * and deletes a recording's file. All paths are built only from the recording's start date,
 * channel number and start time.
 */
package com.talnetix.base.recordings;

import java.io.File;

/**
 * Where recordings are stored: one folder per day, one per channel below it, one file per call
 * named by its start time, e.g. /var/calls/20031104/0/071120.TRC.
 */
public class RecordingStorage {
    private static final String BASE_DIR = "/var/calls";

    public static String getBaseDir() {
        return BASE_DIR;
    }

    /**
     * Built from the recording's local start date and time, so two calls on one channel in the
     * same second get the same path.
     */
    public static String getPath(Recording recording) {
        // Dots are removed from the date and colons from the time, so a start time of "07:11:20"
        // becomes the file name "071120.TRC".
        return BASE_DIR + "/" + recording.getStartDate().replace(".", "") + "/" + recording.getChannelNumber() + "/"
            + recording.getStartTime().replace(":", "") + ".TRC";
    }

    public static boolean makeDirectories(Recording recording) {
        // mkdirs also answers false when the folders already exist, so false does not always mean
        // failure.
        return new File(getPath(recording)).getParentFile().mkdirs();
    }

    public static boolean deleteFile(String fileName) {
        return new File(fileName).delete();
    }
}
