/*
 * Remote interface with the single hello() operation that HelloWorldImpl serves.
 */
package com.talnetix.app.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;

@SuppressWarnings({ "deprecation" })
public interface HelloWorldRI extends Remote {
	String hello() throws RemoteException;
}
