/*
 * Exposes the CDRStringProcessor singleton over RMI: the strings it has collected, the most recent
 * one, and the parsing of a caller-supplied string into an Smdr. Each method first authorizes the
 * security key at USER level, so a rejected key throws SecurityException before the processor is
 * touched.
 */
package com.talnetix.app.remote;

import com.talnetix.app.bom.SecurityLevelType;
import com.talnetix.app.bom.Smdr;
import com.talnetix.base.exception.SecurityException;
import com.talnetix.base.security.SecurityMgr;
import com.talnetix.dom.cti.CDRStringProcessor;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class TRSmdrServiceImpl 
        extends UnicastRemoteObject 
        implements TRSmdrServiceRI {

    private static final long serialVersionUID = -737718283745866849L;

    public TRSmdrServiceImpl(int port) throws RemoteException {
        super(port);
    }

    public String[] getCollected(String securityKey) 
            throws SecurityException, RemoteException {
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
        return CDRStringProcessor.getInstance().getCollectedStrings();
    }

    public String getLastCollected(String securityKey) 
            throws SecurityException, RemoteException {
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
        return CDRStringProcessor.getInstance().getLastCollectedString();
    }

    /**
     * The smdr argument goes to parseCDRString unchanged, and its result is returned as is,
     * including a null result.
     */
    public Smdr parse(String securityKey, String smdr) 
            throws SecurityException, RemoteException {
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
        return CDRStringProcessor.getInstance().parseCDRString(smdr);
    }
}
