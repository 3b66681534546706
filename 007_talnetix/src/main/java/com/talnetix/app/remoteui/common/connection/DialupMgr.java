/*
 * Controls dial-up networking through a RemoteAccessController bound to a phone book file under
 * the temp path, created once with the singleton. It adds and removes phone book entries, dials
 * and hangs up, and lists modem devices. dial turns the controller's return code into
 * ConnectionException: zero succeeds, RT_AUTHORIZATION_EXCEPTION gives an authorization message,
 * and any other non-zero code gives a generic message. hangup never throws and only prints a
 * non-zero result.
 */
package com.talnetix.app.remoteui.common.connection;

import com.talnetix.tech.util.FileMgr;
import com.talnetix.tech.util.RemoteAccessController;

import java.util.Vector;

public class DialupMgr
{
    public final static int RT_AUTHORIZATION_EXCEPTION = 691;
    private static DialupMgr sInstance = new DialupMgr();

    private RemoteAccessController controller;
    private String phoneBookPath;

    private DialupMgr()
    {
        phoneBookPath = FileMgr.getFullTempPath("DialupPhoneBook");
        controller = new RemoteAccessController(phoneBookPath);
    }

    public static DialupMgr getInstance()
    {
        return sInstance;
    }

    public void addDialupEntry(String entryName, String phoneNumber, String devName)
    {
        // option flags for the new phone book entry
        controller.addPhoneBookEntry(entryName, phoneNumber, devName, "modem",
                (byte) -127,
            (byte) 2,
            (byte) 3,
            (byte) 4);
    }

    public void dial(String entryName, String username, String password) throws ConnectionException
    {
        int ret = controller.dialPhoneBookEntry(entryName, username, password);
        System.out.println("Dial returned "+ret);
        // For example a return of 691 gives "Authorization failure", while 5 gives the generic
        // message.
        if (ret == RT_AUTHORIZATION_EXCEPTION) // authorization exception
            throw new ConnectionException("Authorization failure");
        else if (ret != 0)
            throw new ConnectionException("Cannot establish dialup connection");
    }

    public void hangup()
    {
        int ret = controller.hangUpConnection();
        if (ret != 0)
            System.out.println("HANGUP FAILED! "+ret);
    }

    public void removeDialupEntry(String entryKey)
    {
        controller.deletePhoneBookEntry(entryKey);
    }

    public String[] getModemDevices()
    {
        Vector modems = new Vector();
        String[] devNames =  controller.getRASDevNames();
        String[] devTypes = controller.getRASDevTypes();
        // Treats the two arrays as parallel by index, so devTypes must be at least as long as
        // devNames; only an exact, case-sensitive "modem" matches.
        for (int i = 0; i < devNames.length; i++)
            if (devTypes[i].equals("modem"))
                modems.add(devNames[i]);

        // Returns an empty array when no modem is found.
        String[] modemNames = new String[modems.size()];
        for (int i = 0; i <modems.size(); i++)
            modemNames[i] = (String)modems.get(i);

        return modemNames;
    }
}
