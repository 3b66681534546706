/*
 * Keeps the client's connections to servers: one table of LAN connections keyed by profile, plus a
 * single current dial-up profile and its connection. Dialing a new profile or a cascade host first
 * deactivates the previous dial-up profile and hangs up, so only one dial-up is held at a time. A
 * cascaded profile is reached by dialing its host profile and then opening its own LAN connection.
 * A background timer retries table entries that are not initialized, and markConnDead flags
 * entries for that retry. getConn, markConnDead and disconnectDialup are synchronized on the
 * instance.
 */
package com.talnetix.app.remoteui.common.connection;

import com.talnetix.app.remoteui.common.CurrentUser;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.settings.TRProfile;

import java.rmi.RMISecurityManager;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This singleton class manages and remotely accesses the TotalRecall server through RMI
 * (Remote Method Invocation). Keeps one connection per profile.
 */
public class ConnectionManager
{
    /**
     * Milliseconds, used both as the first delay and as the period, so the first poll runs ten
     * seconds after the manager is created.
     */
    private static final int POLL_DEADCONNECTIONS_TIMEOUT = 10000;
    /**
     * Created when the class loads, so the polling timer starts then rather than on the first
     * connection request.
     */
    private static ConnectionManager sInstance = new ConnectionManager();

    private Hashtable trConnections = new Hashtable();
    /**
     * Polls run on this Timer's own thread, separate from the threads that call getConn.
     */
    private Timer timer = new Timer();
    
    /**
     * These two fields are set and cleared together; the dial-up connection is never put into the
     * table, so the poller does not retry it.
     */
    private Connection currentDialupConnection;
    private TRProfile currentDialupProfile;

    private ConnectionManager()
    {
        // make sure the timer will poll connection states every ten seconds
        timer.schedule(new TimerTask(){
            public void run()
            {
                pollDeadConnections();
            }
        },POLL_DEADCONNECTIONS_TIMEOUT,POLL_DEADCONNECTIONS_TIMEOUT);
    }

    public static ConnectionManager getInstance()
    {
        return sInstance;
    }

    public static Connection getConnection(TRProfile profile) throws ConnectionException, TalnetixSecurityException
    {
        return getInstance().getConn(profile);
    }

    public boolean isCurrentDialupProfile(TRProfile profile)
    {
        // Compares references, so only the same profile object counts as dialed.
        return currentDialupProfile==profile;
    }

    public boolean isCascadeHostDialed(TRProfile cascadedProfile)
    {
        TRProfile hostProfile = CurrentUser.getCurrentUser()
            .getTRProfileByID(cascadedProfile.getCascadeHostID());

        return hostProfile==currentDialupProfile;
    }
    
    /**
     * This timer method should periodically poll the failed connections in the list and try to 
     * reconnect them again.
     */
    public void pollDeadConnections()
    {
	System.out.println("Polling Dead Connections");
        // Hashtable key enumerations are not fail-fast, so entries added concurrently by
        // getLanConnection do not raise ConcurrentModificationException here.
        Enumeration enum1 = trConnections.keys();
        while (enum1.hasMoreElements())
        {
            TRProfile trProfile = (TRProfile)enum1.nextElement();
	    System.out.println ("checking connection to " + trProfile.getDescription());
            Connection connection = (Connection)trConnections.get(trProfile);

            if (!connection.isConnectionInitialized())
            {
                // A cascaded entry is retried only while its host is the current dial-up profile
                // and that connection is initialized; otherwise it waits for a later tick.
                if (trProfile.isCascaded())
                {
                    TRProfile hostProfile = CurrentUser.getCurrentUser()
                        .getTRProfileByID(trProfile.getCascadeHostID());
                    
                    // Reads the field once so the null check and the status call use the same
                    // reference even if another thread clears it.
                    Connection dialupConnection = currentDialupConnection;
                    if (dialupConnection==null || hostProfile!=currentDialupProfile ||
                        !dialupConnection.isConnectionInitialized())
                        continue;
                }
		
		System.out.println ("Try to connect to " + trProfile.getDescription());
                // Logs on again with the profile's user before init, because init only loads the
                // configuration when the session is logged in.
                connection.logon(trProfile.getUser());
                connection.init();

                // A failed retry is only printed; the entry stays in the table and is tried again
                // on the next tick.
                if (!connection.isConnectionInitialized())
                   System.out.println("Failed to reconnect to TR " + trProfile.getDescription());
            }
        }
    }

    /**
     * This is the main mehtod for getting connection.
     * It takes a TRProfile and returns a Connection object when
     * successfully connected.
     * @param trProfile the profile to connect to
     * @return the initialized connection
     * @throws ConnectionException if the connection cannot be initialized
     */
    public synchronized Connection getConn(TRProfile trProfile) throws ConnectionException
    {
        // Every successful return sets the profile active again, so a thrown exception leaves it
        // inactive.
        trProfile.setActive(false); // inactive until connected
       
        // Installs the RMI security manager only when none is present, so later calls keep the
        // existing one.
        if (System.getSecurityManager() == null)
            System.setSecurityManager(new RMISecurityManager());

        // Check if we are the dial up connection
        if (trProfile.isDialup())
        {
            // Reuses the dial-up only when the same profile object is dialed and still
            // initialized; the paired fields guarantee the connection is non-null here.
            if (trProfile==currentDialupProfile && currentDialupConnection.isConnectionInitialized())
            {
                trProfile.setActive(true);
                return currentDialupConnection;
            }

            if (currentDialupProfile!=null)
                currentDialupProfile.setActive(false);

            // Hangs up even when nothing was dialed, before the new Connection is built.
            DialupMgr.getInstance().hangup();

            currentDialupProfile = trProfile;
            currentDialupConnection = new Connection(trProfile);
            // On failure both fields are cleared so the next request redials; the reason is read
            // before the reference is dropped.
            if (!currentDialupConnection.isConnectionInitialized())
            {
		String failureReason = currentDialupConnection.getConnectionFailureReason();
		currentDialupConnection = null;
		currentDialupProfile = null;
                throw new ConnectionException("CONNECT FAILED: " + failureReason);
            }

            // as soon as the connection is initialized, check if it's alive
            currentDialupConnection.keepAlive();
            trProfile.setActive(true);
            return currentDialupConnection;
        }
        else if (trProfile.isCascaded())
        {
            TRProfile hostProfile = CurrentUser.getCurrentUser()
                .getTRProfileByID(trProfile.getCascadeHostID());

            // Host already dialed and initialized: skip dialing and go straight to the cascaded
            // profile's own LAN connection.
            if (hostProfile==currentDialupProfile && currentDialupConnection.isConnectionInitialized())
                return getLanConnection(trProfile); // we are already dialup, get our connection
            
            if (currentDialupProfile!=null)
                currentDialupProfile.setActive(false);
            
            DialupMgr.getInstance().hangup();

            currentDialupProfile = hostProfile;
            currentDialupConnection = new Connection(hostProfile);
            if (!currentDialupConnection.isConnectionInitialized())
            {
		String failureReason = currentDialupConnection.getConnectionFailureReason();
		currentDialupConnection = null;
		currentDialupProfile = null;
                throw new ConnectionException("CONNECT FAILED: " + failureReason);
            }

            // After the host dial succeeds, the cascaded profile gets its own table entry like a
            // LAN profile.
            return getLanConnection(trProfile);
        }
        else
            return getLanConnection(trProfile);
    }

    private Connection getLanConnection(TRProfile trProfile) throws ConnectionException
    {
        // A connection is created once per profile and kept even when it fails, so later calls
        // reuse it and throw until the poller re-initializes it; for example a failed first
        // request can succeed on a request made after the next poll.
        if (!trConnections.containsKey(trProfile))
	{
	    System.out.println("Creating new connection for " + trProfile.getDescription());
	    Connection conn = new Connection(trProfile);
	    System.out.println("Adding new connection for " + trProfile.getDescription());
            trConnections.put(trProfile,conn);
	}

        Connection conn = (Connection)trConnections.get(trProfile);
        if (!conn.isConnectionInitialized())
            throw new ConnectionException("CONNECT FAILED: " + conn.getConnectionFailureReason());

        // as soon as the connection is initialized, check if it's alive
        conn.keepAlive();
        trProfile.setActive(true);
        return conn;
    }

    public synchronized void disconnectDialup()
    {
        if (currentDialupProfile!=null)
            currentDialupProfile.setActive(false);
        // Only the dial-up state is dropped; table entries, including cascaded ones, stay as they
        // are.
        DialupMgr.getInstance().hangup();
        currentDialupProfile = null;
        currentDialupConnection = null;
    }

    public static void markConnectionDead(TRProfile trProfile)
    {
        getInstance().markConnDead(trProfile);
    }
    
    public TRProfile getCurrentDialupProfile()
    {
        return currentDialupProfile;
    }

    public synchronized void markConnDead(TRProfile trProfile)
    {
        // Uses reference equality, so the dial-up is dropped only for the exact profile object
        // currently dialed; the next getConn then redials.
        if (trProfile.isDialup() && currentDialupProfile==trProfile)
        {
            DialupMgr.getInstance().hangup();
            currentDialupConnection = null;
            currentDialupProfile = null;
        }

        if (!trConnections.containsKey(trProfile))
            return;

        Connection conn = (Connection)trConnections.get(trProfile);
        // The entry stays in the table and, once not initialized, is picked up by the next poll.
        conn.setConnectionStatus(Connection.NOT_CONNECTED);
    }
}
