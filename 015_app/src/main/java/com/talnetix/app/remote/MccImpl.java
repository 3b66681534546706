/*
 * Lets remote callers start or end a call on a numbered channel. Each method authorizes the
 * session at USER level, asks TelephonyProviderManager for the provider that owns the channel, and
 * forwards the channel to it. A channel with no provider is logged as a warning and otherwise
 * ignored, so the caller sees no error.
 */
package com.talnetix.app.remote;

import com.talnetix.base.security.SecurityLevelType;
import com.talnetix.base.security.SecurityMgr;
import com.talnetix.dom.telephony.TelephonyProvider;
import com.talnetix.dom.telephony.TelephonyProviderException;
import com.talnetix.dom.telephony.TelephonyProviderManager;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import org.apache.log4j.Logger;

/**
 * MccImpl Implementation for the Mcc Remote Interface 
 *
 */
public class MccImpl extends UnicastRemoteObject implements MccRI {

	private static final long serialVersionUID = -737718205465866849L;

	//Uses the com.talnetix.app.remote package logger
	private static Logger logger = Logger.getLogger("com.talnetix.app.remote");

	public MccImpl(int port) throws RemoteException  {
		super(port);
	}

	/**
	 * Authorization comes first, and its SecurityException reaches the caller before any provider
	 * lookup; the returned user name is not used. A TelephonyProviderException becomes the cause
	 * of a plain RemoteException, the type the remote interface allows.
	 */
	public void startCall(String session, int channel) throws com.talnetix.base.exception.SecurityException, RemoteException {
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, session);
		TelephonyProvider tp = TelephonyProviderManager.getInstance().getProvider(channel);
		if (tp != null) {
			try {
				tp.startCall(channel);
			} catch (TelephonyProviderException tpe) {
				RemoteException re = new RemoteException();
				re.initCause(tpe);
				throw re;
			}
		} else {
			logger.warn("Ignoring startCall for channel " + channel);
		}
	}

	/**
	 * Same sequence as startCall, ending the call on the channel instead.
	 */
	public void terminateCall(String session, int channel) throws com.talnetix.base.exception.SecurityException, RemoteException {
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, session);
		TelephonyProvider tp = TelephonyProviderManager.getInstance().getProvider(channel);
		if (tp != null) {
			try {
				tp.terminateCall(channel);
			} catch (TelephonyProviderException tpe) {
				RemoteException re = new RemoteException();
				re.initCause(tpe);
				throw re;
			}
		} else {
			logger.warn("Ignoring terminateCall for channel " + channel);
		}
	}

}
