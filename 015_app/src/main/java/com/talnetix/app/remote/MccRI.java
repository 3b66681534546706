package com.talnetix.app.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * MccRI Mcc Remote Interface for starting and terminating calls on a channel.
 *
 */
public interface MccRI extends Remote {
	/**
	 * Start the call.
	 * @param session the user session ID
	 * @param channel the channel to start the new call on
	 * @throws SecurityException on SecurityException
	 * @throws RemoteException on RemoteException
	 */
	public void startCall(String session, int channel) throws com.talnetix.base.exception.SecurityException, RemoteException;

	/**
	 * Terminate the call.
	 * @param session the user session ID
	 * @param channel the channel to terminate the call on
	 * @throws SecurityException on SecurityException
	 * @throws RemoteException on RemoteException
	 */
	public void terminateCall(String session, int channel) throws com.talnetix.base.exception.SecurityException, RemoteException;

}
