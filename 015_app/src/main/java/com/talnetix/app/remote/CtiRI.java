/*
 * Remote interface for the call-record string tools: reading the collected strings or the latest
 * one, removing a parser by name, and parsing one string into a CDR, each with a security key.
 */
package com.talnetix.app.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;

import org.jsmdr.base.CDR;

public interface CtiRI extends Remote {

	
	public String[] getCollectedStrings(String securityKey) throws com.talnetix.base.exception.SecurityException, RemoteException;
	
	public void removeParser (String parserName,String securityKey) throws com.talnetix.base.exception.SecurityException, RemoteException;
	
	public String getLastCollectedString(String securityKey) throws com.talnetix.base.exception.SecurityException, RemoteException;
	public CDR parseCDRString(String cdr, String securityKey) throws com.talnetix.base.exception.SecurityException, RemoteException;
}
