/*
 * Client-side proxy for MccRI. Both methods box the channel as Integer and send the session and
 * channel through the RemoteRef with their reflected Method and a fixed operation hash.
 * RuntimeException, RemoteException and SecurityException are rethrown as they are, and any other
 * checked exception is wrapped in UnexpectedException. The two Method objects are resolved once
 * when the class is initialized, so a change to MccRI's method names or parameter types makes
 * initialization fail with NoSuchMethodError.
 */
package com.talnetix.app.remote;

public final class MccImpl_Stub extends java.rmi.server.RemoteStub implements MccRI, java.rmi.Remote
{
    private static final long serialVersionUID = 2L;
    
    private static java.lang.reflect.Method $method_startCall_0;
    private static java.lang.reflect.Method $method_terminateCall_1;
    
    static java.lang.Class mccRIClass;
    
    static java.lang.Class stringClass;
    
    static {
	try {
	    // Parameter order is String then int, as in MccRI; a lookup with the types in another
	    // order would not find the method.
	    $method_startCall_0 = (mccRIClass!=null?mccRIClass:(mccRIClass=loadClass("com.talnetix.app.remote.MccRI"))).getMethod("startCall", new java.lang.Class[] {(stringClass!=null?stringClass:(stringClass=loadClass("java.lang.String"))), int.class });
	    $method_terminateCall_1 = (mccRIClass!=null?mccRIClass:(mccRIClass=loadClass("com.talnetix.app.remote.MccRI"))).getMethod("terminateCall", new java.lang.Class[] {(stringClass!=null?stringClass:(stringClass=loadClass("java.lang.String"))), int.class });
	} catch (java.lang.NoSuchMethodException e) {
	    throw new java.lang.NoSuchMethodError("stub class initialization failed");
	}
    }
    
    public MccImpl_Stub(java.rmi.server.RemoteRef ref) {
	super(ref);
    }
    
    static java.lang.Class loadClass(java.lang.String className) {
	try {
	    return java.lang.Class.forName(className);
	} catch (java.lang.ClassNotFoundException e) {
	    throw new java.lang.NoClassDefFoundError(e.getMessage());
	}
    }
    
    public void startCall(java.lang.String _0, int _1) throws com.talnetix.base.exception.SecurityException, java.rmi.RemoteException {
	try {
	    // The return value of invoke is dropped because startCall returns void; the long is this
	    // method's operation hash and differs from terminateCall's.
	    ref.invoke(this, $method_startCall_0, new java.lang.Object[] {_0, new java.lang.Integer(_1)}, 4929156817116539401L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.talnetix.base.exception.SecurityException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public void terminateCall(java.lang.String _0, int _1) throws com.talnetix.base.exception.SecurityException, java.rmi.RemoteException {
	try {
	    ref.invoke(this, $method_terminateCall_1, new java.lang.Object[] {_0, new java.lang.Integer(_1)}, 7815551715955939274L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.talnetix.base.exception.SecurityException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
}
