package com.talnetix.app.supervisor;

import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.settings.AnalogChannelConfiguration;

import java.rmi.RemoteException;

/**
 * Operations on a recorder addressed by IP address and port. Remote calls may throw
 * RemoteException, and connect may also throw TalnetixSecurityException. isConnected declares no
 * checked exception.
 */
public interface TRInterface {
	void connect(String ipAddress, int port, String pin) throws RemoteException, TalnetixSecurityException;

	boolean isConnected(String ipAddress, int port);

	AnalogChannelConfiguration getAnalogChannelConfiguration() throws RemoteException;

	void startRecording(int channelId) throws RemoteException;

	void stopRecording(int channelId) throws RemoteException;

	void startMonitoring(int channelId) throws RemoteException;

	void stopMonitoring(int channelId) throws RemoteException;

	void addNote(int channelId, String noteText) throws RemoteException;
}
