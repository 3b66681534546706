/*
 * Works out the used share from the disk size and the space this program may still use. For
 * example, 200 GB total with 50 GB usable gives 75, truncated by integer division.
 */
package com.talnetix.tech.util;

import java.io.File;

/**
 * Disk use of a drive where the system commands of SystemInfo are not available (Windows).
 */
public class DiskInfo
{
    /**
     * @param drive a drive such as "C:" or any path on the disk
     * @return the percentage of the disk in use, 0 if its size cannot be read
     */
    public static int percentFull(String drive)
    {
        File root = new File(drive + File.separator);
        long total = root.getTotalSpace();
        // getTotalSpace returns 0 for a path that names no partition.
        if (total == 0)
        {
            return 0;
        }
        return (int) ((total - root.getUsableSpace()) * 100 / total);
    }
}
