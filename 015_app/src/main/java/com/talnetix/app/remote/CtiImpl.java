/*
 * Server side of CtiRI: an RMI object whose four methods each check the caller's key for ADMIN
 * level through SecurityMgr, then pass the call to the CDRStringProcessor singleton and return its
 * result unchanged.
 */
package com.talnetix.app.remote;

import com.talnetix.base.security.SecurityLevelType;
import com.talnetix.base.security.SecurityMgr;
import com.talnetix.dom.cti.CDRStringProcessor;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import org.jsmdr.base.CDR;

public class CtiImpl extends UnicastRemoteObject implements CtiRI {

	private static final long serialVersionUID = -737718283745866849L;

	public CtiImpl(int port) throws RemoteException {

		// UnicastRemoteObject exports this object on the given port as it is constructed; a port
		// of 0 lets the system choose one.
		super(port);
	}

	@Override
	public String[] getCollectedStrings(String securityKey) throws com.talnetix.base.exception.SecurityException, RemoteException {

		// Authorization runs first; if authorizeUser throws, the SecurityException goes back to
		// the remote caller and the processor is not called.
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN,
				securityKey);
		return CDRStringProcessor.getInstance().getCollectedStrings();
	}

	@Override
	public void removeParser(String parserName, String securityKey)
			throws com.talnetix.base.exception.SecurityException, RemoteException {
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN,
				securityKey);
		CDRStringProcessor.getInstance().removeParser(parserName);

	}

	@Override
	public String getLastCollectedString(String securityKey)
			throws com.talnetix.base.exception.SecurityException, RemoteException {
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN,
				securityKey);
		return CDRStringProcessor.getInstance().getLastCollectedString();
	}

	@Override
	public CDR parseCDRString(String cdr, String securityKey) throws com.talnetix.base.exception.SecurityException, RemoteException {
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN,
				securityKey);
		System.out.println ( "CtiImpl:parserCDRString "+cdr);
		return CDRStringProcessor.getInstance().parseCDRString(cdr);
	}

}
