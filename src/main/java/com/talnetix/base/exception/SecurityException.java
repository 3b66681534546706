package com.talnetix.base.exception;

/**
 * A remote service of the later generation refuses the caller's session key or PIN. Every method
 * of its remote interfaces declares it besides RemoteException.
 */
public class SecurityException extends Exception {
}
