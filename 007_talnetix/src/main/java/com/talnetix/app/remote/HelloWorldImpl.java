/*
 * Remote object whose hello() prints HelloWorld to standard output and returns the greeting string
 * to the caller.
 */
package com.talnetix.app.remote;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

@SuppressWarnings({ "deprecation" })
public class HelloWorldImpl extends UnicastRemoteObject implements HelloWorldRI {
	public HelloWorldImpl() throws RemoteException {

	}

	public String hello() throws RemoteException {
		System.out.println("HelloWorld");
		return "Hello World";
	}
}
