/*
 * Wraps a server connection on top of TRConnection and loads the server's line configuration once
 * logged in. The constructor hands the profile to the base class and then calls init. init fetches
 * the configuration with the session's security key and sets INITIALIZED, or stores the failure
 * reason and sets NOT_CONNECTED. The line accessors all read that stored configuration.
 * getDummyCalls reads recordings from the main database, and getTRLog builds a generated log.
 */
package com.talnetix.app.remoteui.common.connection;

import com.talnetix.app.remote.TRConnection;
import com.talnetix.app.remoteui.common.dlg.WaitDlg;
import com.talnetix.base.pmodel.DBManager;
import com.talnetix.base.pmodel.DBase;
import com.talnetix.base.pmodel.DatabaseUnavailableException;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.settings.LineConfiguration;
import com.talnetix.base.settings.LineSettings;
import com.talnetix.base.settings.TRProfile;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

/**
 * Handles a connection to a TotalRecall server.
 */

public class Connection extends TRConnection
{
	/**
	 * Null until init succeeds; the line accessors dereference it, so calling them on a connection
	 * that never initialized throws NullPointerException.
	 */
	LineConfiguration config;
	
	/**
	 * Constructor does everything for connection to TR
	 */
	public Connection(TRProfile tProfile)
	{
		super(tProfile);
		init();
	}

	/**
	 * Dials the profile's dialup entry when the profile uses dialup.
	 */
	protected void connect(TRProfile trProfile) throws Exception
	{
		// Open the dial up connection here
		// using DialUp Manager
		if (trProfile.isDialup())
			DialupMgr.getInstance().dial(trProfile.getDialupNumber(), "dialup", "DIALUP_PASSWORD");
	}


	// called in the constructor and again when reconnecting
	public void init()
	{		
		// When the session is not logged in, init does nothing and the status stays as the base
		// class left it.
		if (isConnectionLoggedIn())
		{
			try
			{
				System.out.println("Get line configuration");
				config = (getEmbeddedSettings()).getLineConfiguration(getSecurityKey());
				setConnectionStatus(INITIALIZED); // we are ready now
			}
			catch (RemoteException rmx)
			{
				rmx.printStackTrace();
				// Both failure paths store the exception's message as the failure reason and mark
				// the connection NOT_CONNECTED.
				connectionFailureReason = rmx.getMessage();
				setConnectionStatus(NOT_CONNECTED);
			}
			catch (TalnetixSecurityException ase)
			{
				connectionFailureReason = ase.getMessage();
				setConnectionStatus(NOT_CONNECTED);
			}
		}
	}


	/**
	 * Always reports the connection as alive.
	 */
	public boolean keepAlive() throws ConnectionException
	{
		return true;
	}

	public int getLineCount()
	{
		return config.getNumberOfLines();
	}

	public String getLineDescription(int line)
	{
		return config.getLineDescription(line);
	}

	public LineSettings[] getLineSettings()
	{
		return config.getLines();
	}

	public LineSettings getLineSettings(int index)
	{
		return config.getLines(index);
	}
	
	public static ArrayList getDummyCalls(int userSecurityLevel)
	{
		try
		{
			DBase db = DBManager.getMainDB();
			return db.getRecordingTable().getAllRecordings("USER", 500);
		} 
		catch (DatabaseUnavailableException ducx)
		{
			ducx.printStackTrace();
		}
		catch (SQLException sqle)
		{
			sqle.printStackTrace();
		}
		catch (Exception exc)
		{
			exc.printStackTrace();
		}
		// Every exception is only printed and null is returned, so callers must handle a null
		// list.
		return null;
	}

	/**
	 * Returns a generated sample event log for this TR.
	 */
	public Vector getTRLog()
	{
		WaitDlg wd = new WaitDlg(18);
		wd.show();
		Vector theLogData = new Vector();
		theLogData.add("Event log for - " + this.getProfile().toString() + " " + new Date());
		theLogData.add("-----------------------------------------------------------------");
		// Adds 188 entries after the two header lines, giving 190 elements; a draw below 0.8 gives
		// ok, from 0.8 to below 0.9 warning, otherwise failed, so roughly 80, 10 and 10 percent.
		for(int i=0; i < 188; i++)
		{
			double stats = Math.random();
			String result;
			if (stats < 0.8)
				result = "ok";
			else if (stats < 0.9)
				result = "warning";
			else
				result = "failed";
			String str = new String("Backup scheduller activated. Start time : " + new Date() + " - End time : " + 
															  new Date() + " ... " + result);
			theLogData.add(str);
		}
		return theLogData;
	}
}
