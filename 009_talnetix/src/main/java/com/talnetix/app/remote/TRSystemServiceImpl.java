/*
 * Remote service for logging on, reading recorder status, the server time and log tails, and for
 * administrative shutdown, restart and parser removal. ping and logon are the only methods that
 * skip authorization. shutdown, restart and removeSmdrParser require ADMIN level and the rest
 * require USER level, and SecurityMgr checks the level before any work is done. Shutdown and
 * restart return at once and act later on a separate thread.
 */
package com.talnetix.app.remote;

import com.talnetix.app.RecorderApp;
import com.talnetix.app.bom.ChannelStatus;
import com.talnetix.app.bom.SecurityKey;
import com.talnetix.app.bom.SecurityLevelType;
import com.talnetix.app.bom.SystemStatus;
import com.talnetix.base.exception.SecurityException;
import com.talnetix.base.security.SecurityMgr;
import com.talnetix.dom.cti.CDRStringProcessor;
import com.talnetix.dom.recorder.Recorder;
import com.talnetix.dom.status.RecorderStatusMgr;
import com.talnetix.tech.util.FileMgr;

import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * The remote system service is used to get the status of the system
 * and log on.
 */
public class TRSystemServiceImpl
        extends 
        UnicastRemoteObject 
        implements TRSystemServiceRI {

    private static final long serialVersionUID = 7191534684788683057L;

    private static Logger logger = Logger.getLogger("com.talnetix.app.remote");
    
    public TRSystemServiceImpl(int port) throws RemoteException {
        super(port);
    }

    /**
     * Takes no key and does nothing, so a client can call it to learn whether the service answers;
     * only transport failures make it throw RemoteException.
     */
    public void ping() throws RemoteException {
    }
    
    /**
     * The security level of the key that SecurityMgr issues is logged together with the user name
     * before the key is returned.
     */
    public SecurityKey logon(String pin, String userName) 
            throws SecurityException, RemoteException {
        SecurityKey key = SecurityMgr.getInstance().logon(pin, userName);
        logger.info("Remote user " + userName + " logged in as " + key.getSecurityLevel()); 
        return key;
    }
    
    public SystemStatus getSystemStatus(String securityKey)
            throws SecurityException, RemoteException {
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
        return RecorderStatusMgr.getRecorderStatus();
    }

    public ChannelStatus[] getChannelsStatus(String securityKey)
            throws SecurityException, RemoteException {
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
        return Recorder.getInstance().getChannelsStatus();
    }

    /**
     * A new SimpleDateFormat is built on each call because that class is not thread-safe and RMI
     * may run calls concurrently. The pattern gives year.month.day, 24-hour time, then the zone
     * name and numeric offset, which for UTC read as UTC+0000. The same Date is formatted for the
     * log and for the result, so both strings match.
     */
    public String getTime(String securityKey)
            throws SecurityException, RemoteException {
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
        TimeZone utc = TimeZone.getTimeZone("UTC");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss zZ");
        sdf.setTimeZone(utc); 
        Date localTime = new Date();
        logger.info("Current local time: " + sdf.format(localTime));
        return sdf.format(localTime);
    }
    
    public void shutdown(String securityKey)
            throws SecurityException, RemoteException { 
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
        String user = SecurityMgr.getInstance().getUser(securityKey);
        logger.info("*** Total Recal shutdown remotely by " + user);
        // The one-second pause lets this remote call send its reply before the application begins
        // shutting down; an interrupt only cuts the pause short.
        Thread thread = new Thread (new Runnable() {
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                    // ignore
                }
                RecorderApp.getInstance().shutdown(false);
            }
        });
        thread.start();
    }
    
    public void restart(String securityKey) 
            throws SecurityException, RemoteException {
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
        String user = SecurityMgr.getInstance().getUser(securityKey);
        logger.info("*** Total Recal restarted remotely by " + user);
        Thread thread = new Thread (new Runnable() {
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                    // ignore
                }
                // Identical to shutdown except that RecorderApp.shutdown receives true; that flag
                // is the only difference between a restart and a shutdown.
                RecorderApp.getInstance().shutdown(true);
            }
        });
        thread.start();
    }
    
    public Vector getJLogEntries(String securityKey, int logEntryCnt) 
            throws IOException, SecurityException, RemoteException {
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
        // Matches a whole line that contains ERROR, INFO or WARN anywhere; a line without any of
        // those words, such as a plain DEBUG line, does not match.
        Pattern p = Pattern.compile(".*(ERROR|INFO|WARN).*");
        return FileMgr.readLastLines(FileMgr.getFullTempPath("systemLogJ"), logEntryCnt, p);
    }
    
    public Vector getCLogEntries(String securityKey, int logEntryCnt) 
            throws IOException, SecurityException, RemoteException {
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
        // Same filter as getJLogEntries, applied to the file that FileMgr resolves for systemLogC
        // instead of systemLogJ.
        Pattern p = Pattern.compile(".*(ERROR|INFO|WARN).*");
        return FileMgr.readLastLines(FileMgr.getFullTempPath("systemLogC"), logEntryCnt, p);
    }
    
    public void removeSmdrParser(String securityKey, String parserName) 
            throws SecurityException, RemoteException {
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
        CDRStringProcessor.getInstance().removeParser(parserName);
    }
}
