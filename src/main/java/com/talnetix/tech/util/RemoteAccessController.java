/*
 * Runs the Windows commands rasdial and wmic as child processes and edits its phone book file as
 * text. Adding an entry first removes any entry with the same name, then appends a new section.
 * Dialling and hanging up return rasdial's exit code, or RT_CANNOT_RUN when the command cannot
 * start or the wait is interrupted. Device names come from a fresh wmic query on each call.
 */
package com.talnetix.tech.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Windows remote access (RAS) dial-up through its command, rasdial, with the entries kept in a
 * phone book file of its own (the .pbk format: one [entry] section per entry). The return codes
 * are those of rasdial: 0 for success, else the RAS error, such as 691 for a refused login.
 */
public class RemoteAccessController
{
    /** rasdial could not be run at all */
    public static final int RT_CANNOT_RUN = -1;

    public RemoteAccessController(String phoneBookPath)
    {
        this.phoneBookPath = phoneBookPath;
    }

    /**
     * Adds (or replaces) an entry that dials the number through the named device. The option
     * bytes have no counterpart in the phone book file and are not kept.
     */
    public void addPhoneBookEntry(String entryName, String phoneNumber, String deviceName, String deviceType,
        byte option1, byte option2, byte option3, byte option4)
    {
        // Removing first keeps names unique, so the appended section is the only one with this
        // name. FileWriter in append mode then leaves the other entries in place.
        deletePhoneBookEntry(entryName);
        try
        {
            BufferedWriter out = new BufferedWriter(new FileWriter(phoneBookPath, true));
            out.write("[" + entryName + "]\r\n");
            out.write("MEDIA=rastapi\r\n");
            out.write("Device=" + deviceName + "\r\n");
            out.write("DEVICE=" + deviceType + "\r\n");
            // The blank line closes the section before the next appended entry.
            out.write("PhoneNumber=" + phoneNumber + "\r\n\r\n");
            out.close();
        }
        catch (IOException e)
        {
            logger.error("Cannot add " + entryName + " to phone book " + phoneBookPath, e);
        }
    }

    public void deletePhoneBookEntry(String entryName)
    {
        File book = new File(phoneBookPath);
        if (!book.exists())
            return;
        StringBuffer kept = new StringBuffer();
        try
        {
            BufferedReader in = new BufferedReader(new FileReader(book));
            boolean inEntry = false;
            String line;
            while ((line = in.readLine()) != null)
            {
                // A section runs from its "[name]" line to the next line starting with "[", so the
                // matching header and all its lines are dropped. Lines before any header are kept.
                // The name must match exactly, case included.
                if (line.startsWith("["))
                    inEntry = line.equals("[" + entryName + "]");
                if (!inEntry)
                    kept.append(line).append("\r\n");
            }
            in.close();
            // The whole file is read before it is rewritten, since opening the FileWriter empties
            // it.
            BufferedWriter out = new BufferedWriter(new FileWriter(book));
            out.write(kept.toString());
            out.close();
        }
        catch (IOException e)
        {
            logger.error("Cannot remove " + entryName + " from phone book " + phoneBookPath, e);
        }
    }

    public int dialPhoneBookEntry(String entryName, String user, String password)
    {
        // The phone book switch makes rasdial look the entry up in this file.
        return rasdial(new String[] {"rasdial", entryName, user, password, "/PHONEBOOK:" + phoneBookPath});
    }

    public int hangUpConnection()
    {
        return rasdial(new String[] {"rasdial", "/DISCONNECT"});
    }

    /**
     * The modems of this computer (from Windows' modem list); empty where there is none.
     */
    public String[] getRASDevNames()
    {
        return (String[]) getModems().toArray(new String[0]);
    }

    /**
     * The type of each device of getRASDevNames, in the same order.
     */
    public String[] getRASDevTypes()
    {
        // Each call runs wmic again, so the two arrays match only if the modem list does not
        // change between the calls.
        String[] types = new String[getModems().size()];
        java.util.Arrays.fill(types, "modem");
        return types;
    }

    private ArrayList getModems()
    {
        ArrayList modems = new ArrayList();
        try
        {
            // Errors are merged into the output so that one reader drains both, and the process
            // cannot stall on a full pipe.
            Process p = new ProcessBuilder(new String[] {"wmic", "path", "Win32_POTSModem", "get", "Name"})
                .redirectErrorStream(true).start();
            BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line;
            // the first line is the column heading
            in.readLine();
            while ((line = in.readLine()) != null)
            {
                if (line.trim().length() > 0)
                    modems.add(line.trim());
            }
            // Output is read to the end before waiting, for the same reason.
            p.waitFor();
        }
        catch (IOException e)
        {
            // An IOException here, e.g. where wmic is absent, leaves the list empty.
            logger.debug("No modem list on this computer: " + e.getMessage());
        }
        catch (InterruptedException e)
        {
            // The interrupt flag is restored so that callers still see it.
            Thread.currentThread().interrupt();
        }
        return modems;
    }

    private int rasdial(String[] command)
    {
        try
        {
            Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
            BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line;
            while ((line = in.readLine()) != null)
                logger.debug(line);
            // Output lines go only to the debug log, and the result is the process exit code.
            return p.waitFor();
        }
        catch (IOException e)
        {
            logger.error("Cannot run rasdial", e);
            return RT_CANNOT_RUN;
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
            return RT_CANNOT_RUN;
        }
    }

    private String phoneBookPath;

    private static Logger logger = Logger.getLogger("com.talnetix.tech.util");
}
