package com.talnetix.app.remote;

import com.talnetix.base.recordings.Recording;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.security.SecurityKey;
import com.talnetix.dom.monitoring.MonitorOffChannelException;
import com.talnetix.dom.monitoring.MonitoringDisabledException;
import com.talnetix.dom.recorder.ChannelStatus;
import com.talnetix.dom.status.RecorderStatus;
import com.talnetix.tech.util.TooManySessionsException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * Interface class: this interface defines the methods providing the services that may be used to communicate with the
 * TRLAN service.
 */
public interface TRLanRI extends Remote {
	/**
	 * Performs a logon with the aim of opening a session with the TRLAN. The session can be reused for subsequent calls
	 * to the TRLAN server using the returned security key.
	 *
	 * @param userName
	 *            The user name.
	 * @param password
	 *            The password.
	 * @return The security key that has been created for the session.
	 * @exception com.talnetix.base.security.TalnetixSecurityException
	 *                Indicates an invalid input parameter.
	 * @exception java.rmi.RemoteException
	 */
	SecurityKey logon(java.lang.String userName, java.lang.String password) throws TalnetixSecurityException,
			RemoteException;

	/**
	 * Starts monitoring a specified channel of the logger remotely.
	 *
	 * @param chIndex
	 *            The index of the channel to monitor.
	 * @param ConnectionStrings
	 *            This string contains the information about the actual protocol and address.
	 * @param KeyId
	 *            The security session token pointing to the specified security session for the calling user.
	 * @param MonitorNote
	 *            A note string associated with the monitor session.
	 * @exception com.talnetix.tech.util.TooManySessionsException
	 *                Indicates that the maximal number of monitoring sessions has been reached.
	 * @exception com.talnetix.base.security.TalnetixSecurityException
	 *                Invalid input parameter
	 * @exception com.talnetix.dom.monitoring.MonitoringDisabledException
	 *                Indicates that monitoring has been disabled.
	 * @exception com.talnetix.dom.monitoring.MonitorOffChannelException
	 * @exception java.rmi.RemoteException
	 */
	void startRemoteMonitor(int chIndex, String ConnectionStrings, int KeyId, String MonitorNote)
			throws TooManySessionsException, TalnetixSecurityException, MonitoringDisabledException,
			MonitorOffChannelException, RemoteException;

	/**
	 * Stops monitoring from the specified channel of the logger.
	 *
	 * @param OldNote
	 *            The current monitor note for the monitor session.
	 * @param chIndex
	 *            Channel index
	 * @param NewNote
	 *            The new monitor note for the monitor session.
	 * @exception java.rmi.RemoteException
	 */
	void stopRemoteMonitor(java.lang.String OldNote, int chIndex, java.lang.String NewNote) throws RemoteException;

	/**
	 * Modifies current monitoring session.
	 *
	 * @param chIndex
	 *            The channel to which note must be set.
	 * @param KeyId
	 *            Security KeyID
	 * @param MonitorNote
	 *            The new monitor note for the monitor session to replace the existing one.
	 * @exception java.rmi.RemoteException
	 * @exception com.talnetix.base.security.TalnetixSecurityException
	 *                Indicates an invalid input parameter.
	 */
	void setMonitoringNote(int chIndex, String KeyId, String MonitorNote) throws TalnetixSecurityException,
			RemoteException;

	/**
	 * Retrieves information about current recording in one of the channels of the logger.
	 *
	 * @param chIndex
	 *            Channel index
	 * @return com.talnetix.base.recordings.Recording
	 * @exception java.rmi.RemoteException
	 */
	Recording getCurrentCallInfo(int chIndex) throws RemoteException;

	/**
	 * Retrieves current status of all channels of the logger.
	 *
	 * @return com.talnetix.dom.recorder.ChannelStatus[]
	 * @exception java.rmi.RemoteException
	 */
	ChannelStatus[] getChannelsStatus() throws RemoteException;

	/**
	 * Returns all the entries in the error log.
	 *
	 * @return java.util.Vector
	 * @exception java.io.IOException
	 *                Thrown if the error log cannot be read.
	 * @exception java.rmi.RemoteException
	 *                RMI related errors
	 */
	Vector getLogEntries() throws java.io.IOException, RemoteException;

	/**
	 * Retrieves the current status of the recorder.
	 *
	 * @return com.talnetix.dom.status.RecorderStatus
	 * @exception java.rmi.RemoteException
	 */
	RecorderStatus getRecorderStatus() throws RemoteException;

	/**
	 * Creates a remote playback session and retrieves the session key.
	 *
	 * @param callId
	 *            The recording session’s ID.
	 * @param chIndex
	 *            Channel index
	 * @param userName
	 *            The user name.
	 * @param password
	 *            The user password.
	 * @return The playback session key.
	 * @exception java.io.FileNotFoundException
	 *                The source data could not be found while trying to create a playback session.
	 * @exception com.talnetix.base.security.TalnetixSecurityException
	 *                Indicates an invalid input parameter.
	 * @exception com.talnetix.tech.util.TooManySessionsException
	 *                Indicates that the maximal number of playback sessions has been reached.
	 * @exception java.rmi.RemoteException
	 */
	String createRemotePlaybackSession(java.lang.String callId, int chIndex, java.lang.String userName,
			java.lang.String password) throws FileNotFoundException, TalnetixSecurityException,
			TooManySessionsException, RemoteException;

	/**
	 * Closes an established playback session.
	 *
	 * @param sessionkey
	 *            The playback session key.
	 * @exception java.rmi.RemoteException
	 */
	void closeRemotePlaybackSession(java.lang.String sessionkey) throws RemoteException;

	/**
	 * Starts the playback of a previously specified recording.
	 *
	 * @param sessionkey
	 *            The playback session key.
	 * @exception java.rmi.RemoteException
	 */
	void play(java.lang.String sessionkey) throws RemoteException;

	/**
	 * Starts the playback of a previously specified recording at a given offset.
	 *
	 * @param sessionkey
	 *            The playback session key.
	 * @param timeOffset
	 *            The offset of the start audio in the recording.
	 * @exception java.rmi.RemoteException
	 */
	void play(java.lang.String sessionkey, long timeOffset) throws RemoteException;

	/**
	 * Stops the playback.
	 *
	 * @param sessionkey
	 * @exception java.rmi.RemoteException
	 */
	void stop(java.lang.String sessionkey) throws RemoteException;

	/**
	 * Rewinds the playback.
	 *
	 * @param sessionkey
	 * @exception java.rmi.RemoteException
	 */
	void rewind(java.lang.String sessionkey) throws RemoteException;

	/**
	 * Fast forwards the playback.
	 *
	 * @param sessionkey
	 * @exception java.rmi.RemoteException
	 */
	void fastForward(java.lang.String sessionkey) throws RemoteException;

	/**
	 * Fast-fast forwards the playback.
	 *
	 * @param sessionkey
	 * @exception java.rmi.RemoteException
	 */
	void fastFastForward(java.lang.String sessionkey) throws RemoteException;

	/**
	 * Suspends the playback, at the same position
	 *
	 * @param sessionkey
	 * @exception java.rmi.RemoteException
	 */
	void pause(java.lang.String sessionkey) throws RemoteException;

	/**
	 * Jump to a specified time in the recording
	 *
	 * @param sessionkey
	 * @param timeOffset
	 * @exception java.rmi.RemoteException
	 */
	void jumpToTime(java.lang.String sessionkey, long timeOffset) throws RemoteException;

	/**
	 * Returns the current time position in the playback, as an offset from the beginning of the recording.
	 *
	 * @param sessionkey
	 *            the key of the playback session, previously created by createRemotePlaybackSession.
	 * @return time position.
	 * @exception java.rmi.RemoteException
	 */
	long getCurrentTime(java.lang.String sessionkey) throws RemoteException;

	/**
	 * Returns the duration of the recording that is played.
	 *
	 * @param sessionkey
	 *            the key of the playback session, previously created by createRemotePlaybackSession.
	 * @return the duration of the recording.
	 * @exception java.rmi.RemoteException
	 */
	long getLength(java.lang.String sessionkey) throws RemoteException;
}
