/*
 * Holds the result of a disc query: a media type code, blank and mounted flags, bytes used,
 * whether the drive handles DVDs, and the read capacity. MediaInfoParser drives the setters, and
 * the getters derive capacity and free space from these fields. A used figure equal to
 * maxReadCapacity is treated as an empty disc. toString reports the type, the flags, and the used
 * and free bytes.
 */
package com.talnetix.os;

public class MediaInfoProcessObject extends ProcessObject {

    public static final int MT_NONE = 0;
    public static final int MT_CD = 1;
    public static final int MT_DVD_MINUS_R = 2;
    public static final int MT_DVD_PLUS_R = 3;
    public static final int MT_DVD_MINUS_RW = 4;
    public static final int MT_DVD_PLUS_RW = 5;
    public static final int MT_DVD_RAM = 6;

    private int mediaType = MT_NONE;
    private boolean blank = true;
    private boolean mediaMounted = false;
    private long spaceUsed;
    private boolean dvdDrive = true;

    private long maxReadCapacity = 0;

    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("MediaType=")
                .append(mediaTypeToString(mediaType));
        if (blank) {
            buf.append(", blank");
        }
        if (mediaMounted) {
            buf.append(", mediaMounted");
        }

        buf
                .append(", SpaceUsed=")
                .append(getSpaceUsedInBytes())
                .append(", SpaceLeftInBytes=")
                .append(getSpaceLeftInBytes());

        return buf.toString();
    }


    /**
     * Codes outside the listed constants fall through the switch and keep "NONE".
     */
    public static String mediaTypeToString(int type) {
        String str = "NONE";

        switch (type) {
            case MT_NONE:
                str = "NONE";
                break;
            case MT_CD:
                str = "CD";
                break;
            case MT_DVD_MINUS_R:
                str = "DVD-R";
                break;
            case MT_DVD_PLUS_R:
                str = "DVD+R";
                break;
            case MT_DVD_MINUS_RW:
                str = "DVD-RW";
                break;
            case MT_DVD_PLUS_RW:
                str = "DVD+RW";
                break;
            case MT_DVD_RAM:
                str = "DVD-RAM";
                break;
        }
        return str;
    }

    public void setBlank(boolean blank) {
        this.blank = blank;
    }

    public void setMediaMounted(boolean mediaMounted) {
        this.mediaMounted = mediaMounted;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setSpaceUsed(long spaceUsed) {
        this.spaceUsed = spaceUsed;
    }

    /**
     * Any type other than CD in a DVD-capable drive, including MT_NONE, counts as 4,300,000,000
     * bytes. A CD, or any disc in a non-DVD drive, gets 600,000,000.
     */
    public long getMaxSpace() {
        // TODO -- differentiate between single and dual layer DVD-R
        if (mediaType != MT_CD  && isDvdDrive()) {
            return 4300000000l;
        }
        return 600000000l;
    }

    public int getFudgeFactor() {
        if (mediaType != MT_CD  && isDvdDrive()) {
            return 5000;
        }
        return 0;
    }

    public boolean isBlank() {
        return blank;
    }

    /**
     * Only DVD+RW and CD count as supported; every other type, including MT_NONE, is unsupported.
     */
    public boolean isSupportedDVDFormat() {
        return (mediaType == MT_DVD_PLUS_RW || mediaType == MT_CD);
    }

    public boolean isUnsupportedFormat() {
        return !(isSupportedDVDFormat());
    }

    public boolean isCD() {
        return mediaType == MT_CD;
    }

    public boolean isDvdDrive() {
        return dvdDrive;
    }

    public void setDvdDrive(boolean dvdDrive) {
        this.dvdDrive = dvdDrive;
    }

    public long getSpaceUsedInBytes() {
        // When the used figure equals the read capacity, the disc is reported as holding nothing.
        if (spaceUsed == maxReadCapacity) {
            return 0;
        }
        return spaceUsed;
    }

    public long getSpaceLeftInBytes() {
        // Example: a DVD in a DVD drive with spaceUsed 1,300,000,000 and a different read capacity
        // gives 4,300,000,000 - 1,300,000,000 = 3,000,000,000. A used figure at or above the
        // maximum gives 0 rather than a negative number.
        if (spaceUsed == maxReadCapacity ) {
            return getMaxSpace();
        }

        if (spaceUsed>=getMaxSpace()) {
            return 0;
        }
        return getMaxSpace() - spaceUsed;
    }

    public long getMaxReadCapacity() {
        return maxReadCapacity;
    }

    public void setMaxReadCapacity(long maxReadCapacity) {
        this.maxReadCapacity = maxReadCapacity;
    }

}
