/*
 * Reads the text output of a disc-information command and fills a MediaInfoProcessObject with the
 * drive kind, media type, blank state, space used and read capacity. parseInputStream passes each
 * line in turn to parseLine, which looks for fixed phrases and updates the shared object, so later
 * lines override values set by earlier ones. parseErrorStream only gathers the error text into one
 * string.
 */
package com.talnetix.os;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MediaInfoParser extends SimpleProcessParser {

    public ProcessObject parseInputStream(InputStream ios) throws IOException  {
        MediaInfoProcessObject mediaInfoProcessObject = new MediaInfoProcessObject();

        InputStream inputStream = ios;

        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);

        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

        String line = null;

        while ((line = bufferedReader.readLine()) != null) {
            parseLine(line, mediaInfoProcessObject);
        }

        return mediaInfoProcessObject;
    }

    public String parseErrorStream(InputStream errorStream) throws IOException  {
        MediaInfoProcessObject mediaInfoProcessObject = new MediaInfoProcessObject();

        InputStreamReader inputStreamReader = new InputStreamReader(errorStream);

        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

        String line = null;

        StringBuffer errortext = new StringBuffer();

         // Lines are joined with no separator, so the line breaks of the error output do not
         // appear in the message.
         while ((line = bufferedReader.readLine()) != null) {
             errortext.append(line);
        }

        return errortext.toString();
    }


    public void parseLine(String line, MediaInfoProcessObject mediaInfoProcessObject) {

        // A "not a DVD unit" line resets all values and clears dvdDrive, but it does not return,
        // so the remaining checks still run on the same line.
        if (line.indexOf("not a DVD unit")>=0) {
            mediaInfoProcessObject.setDvdDrive(false);
            mediaInfoProcessObject.setMediaType(MediaInfoProcessObject.MT_NONE);
            mediaInfoProcessObject.setBlank(true);
            mediaInfoProcessObject.setMediaMounted(false);
            mediaInfoProcessObject.setSpaceUsed(0);
        }

        // The early returns here and below mean a line carrying one of these phrases is not
        // checked for the later ones.
        if (line.indexOf("no media mounted") >= 0) {
            mediaInfoProcessObject.setMediaType(MediaInfoProcessObject.MT_NONE);
            mediaInfoProcessObject.setBlank(true);
            mediaInfoProcessObject.setMediaMounted(false);
            mediaInfoProcessObject.setSpaceUsed(0);
            return;
        }

        if (line.indexOf("non-DVD media mounted") >= 0) {
            mediaInfoProcessObject.setMediaType(MediaInfoProcessObject.MT_CD);
            mediaInfoProcessObject.setBlank(true);
            mediaInfoProcessObject.setMediaMounted(true);
            mediaInfoProcessObject.setSpaceUsed(0);
            return;
        }

        // determine if the media is mounted
        if (line.indexOf("Mounted Media")>=0) {
            mediaInfoProcessObject.setMediaMounted(true);
            // The type is the word that starts at "DVD" and ends at the next space; for example,
            // "Mounted Media: 11h, DVD-R Sequential" yields "DVD-R".
            int index = line.indexOf("DVD");
            String type = line.substring(index, line.length());
            int spaceIndex = type.indexOf(" ");
            if (spaceIndex >0) {
                type = type.substring(0, spaceIndex);
            }
            mediaInfoProcessObject.setMediaType(parseDVDMediaType(type));
        }

        // Any "Disc status:" line containing "blank" marks the disc blank and zeroes the space
        // used; any other status marks it as written.
        if (line.indexOf("Disc status:") >= 0) {
            if (line.indexOf("blank") >= 0) {
                mediaInfoProcessObject.setBlank(true);
                mediaInfoProcessObject.setSpaceUsed(0);
            } else {
                mediaInfoProcessObject.setBlank(false);
            }
        }

        if (line.indexOf("Legacy lead-out") >= 0) {
            // The text after the first "=" must be a bare decimal with no surrounding spaces, or
            // Long.parseLong throws NumberFormatException.
            int index = line.indexOf("=");
            mediaInfoProcessObject.setSpaceUsed(Long.parseLong(line.substring(index+1)));
        }

        if (line.indexOf("READ CAPACITY") >= 0) {
            int index = line.indexOf("=");
            mediaInfoProcessObject.setMaxReadCapacity(Long.parseLong(line.substring(index+1)));
        }
    }

    /**
     * Only exact, case-sensitive matches count; any other word, including a CD type, maps to
     * MT_NONE.
     */
    public static int parseDVDMediaType(String type) {
        if (type.equals("DVD-R")) {
            return MediaInfoProcessObject.MT_DVD_MINUS_R;
        }
        if (type.equals("DVD+R")) {
            return MediaInfoProcessObject.MT_DVD_PLUS_R;
        }
        if (type.equals("DVD-RW")) {
            return MediaInfoProcessObject.MT_DVD_MINUS_RW;
        }
        if (type.equals("DVD+RW")) {
            return MediaInfoProcessObject.MT_DVD_PLUS_RW;
        }
        if (type.equals("DVD-RAM")) {
            return MediaInfoProcessObject.MT_DVD_RAM;
        }

        return MediaInfoProcessObject.MT_NONE;
    }

    public static void main(String args[]) {
    }
}
