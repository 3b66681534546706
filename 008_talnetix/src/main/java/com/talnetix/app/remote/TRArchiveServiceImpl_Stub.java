/*
 * A client-side Java RMI proxy for the archive service interface. Each of its three methods
 * forwards its arguments through the inherited remote reference, naming the target by a reflected
 * Method and a fixed long hash, then casts the reply to the declared return type. Static
 * initializers resolve those Method objects once, when the class loads, and cache the looked-up
 * Class objects in shared static fields. Declared exceptions pass through unchanged; any other
 * checked exception is wrapped in UnexpectedException.
 */
package com.talnetix.app.remote;

import com.talnetix.base.exception.SecurityException;
import com.talnetix.base.search.SearchCriteria;
import com.talnetix.base.settings.ArchiveCallsType;
import com.talnetix.base.settings.ArchiveDeviceType;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class TRArchiveServiceImpl_Stub extends RemoteStub implements TRArchiveServiceRI, Remote {

	/**
	 * serialVersionUID for class
	 */
	private static final long serialVersionUID = 2;

	/**
	 * Like the other Class fields, this starts null and is filled on first use by classForName
	 * inside a static block, so later blocks reuse the cached value instead of looking it up
	 * again.
	 */
	static Class remoteInterfaceClass;

	static Class stringClass;

	static Class archiveCallsTypeClass;

	static Class archiveDeviceTypeClass;

	static Class searchCriteriaClass;

	private static Method cancelArchiveMethod;

	static {
		try {
			// Static blocks run in text order, so this one loads the interface and String classes
			// first and the next two find them cached. A missing method becomes NoSuchMethodError,
			// which fails class initialization.
			cancelArchiveMethod = (remoteInterfaceClass != null ? remoteInterfaceClass
			        : (remoteInterfaceClass = classForName("com.talnetix.app.remote.TRArchiveServiceRI"))).getMethod("cancelArchive",
			        new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
		} catch (NoSuchMethodException e) {
			throw new NoSuchMethodError("stub class initialization failed");
		}
	}

	private static Method getArchiveStatusMethod;

	static {
		try {
			getArchiveStatusMethod = (remoteInterfaceClass != null ? remoteInterfaceClass
			        : (remoteInterfaceClass = classForName("com.talnetix.app.remote.TRArchiveServiceRI"))).getMethod("getArchiveStatus",
			        new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
		} catch (NoSuchMethodException e) {
			throw new NoSuchMethodError("stub class initialization failed");
		}
	}

	private static Method startArchiveMethod;

	static {
		try {
			// The parameter types must match the interface signature in order; the two flags use
			// primitive boolean.class, not Boolean.
			startArchiveMethod = (remoteInterfaceClass != null ? remoteInterfaceClass
			        : (remoteInterfaceClass = classForName("com.talnetix.app.remote.TRArchiveServiceRI"))).getMethod(
			        "startArchive",
			        new Class[] {
			                stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),
			                archiveCallsTypeClass != null ? archiveCallsTypeClass
			                        : (archiveCallsTypeClass = classForName("com.talnetix.base.settings.ArchiveCallsType")),
			                archiveDeviceTypeClass != null ? archiveDeviceTypeClass
			                        : (archiveDeviceTypeClass = classForName("com.talnetix.base.settings.ArchiveDeviceType")),
			                boolean.class,
			                boolean.class,
			                searchCriteriaClass != null ? searchCriteriaClass
			                        : (searchCriteriaClass = classForName("com.talnetix.base.search.SearchCriteria")) });
		} catch (NoSuchMethodException e) {
			throw new NoSuchMethodError("stub class initialization failed");
		}
	}

	/**
	 * Constructor for remote stub
	 * 
	 * @param ref
	 */
	public TRArchiveServiceImpl_Stub(RemoteRef ref) {
		// The reference given here becomes the inherited ref field that every method below invokes
		// through.
		super(ref);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.talnetix.app.remote.TRArchiveServiceRI#cancelArchive
	 * (java.lang.String)
	 */
	public void cancelArchive(String hostname) throws SecurityException, RemoteException {
		try {
			// The long argument is the method hash that RemoteRef.invoke sends to identify the
			// operation, so it must match the server side for this signature.
			ref.invoke(this, cancelArchiveMethod, new Object[] { hostname }, 3871188096892913580L);
		} catch (RuntimeException e) {
			// Catch order matters: runtime, remote and the imported SecurityException are rethrown
			// as-is, and only the final broad catch wraps anything else.
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (SecurityException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Converts the checked ClassNotFoundException into NoClassDefFoundError, an Error, so the call
	 * can sit inside field expressions in the static blocks.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.talnetix.app.remote.TRArchiveServiceRI#getArchiveStatus
	 * (java.lang.String)
	 */
	public String getArchiveStatus(String hostname) throws SecurityException, RemoteException {
		try {
			// The reply is cast to String; a null reply is returned as null.
			return (String) ref.invoke(this, getArchiveStatusMethod, new Object[] { hostname }, -5031923682095707243L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (SecurityException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.talnetix.app.remote.TRArchiveServiceRI#startArchive
	 * (java.lang.String, com.talnetix.base.settings.ArchiveCallsType,
	 * com.talnetix.base.settings.ArchiveDeviceType, boolean, boolean,
	 * com.talnetix.base.search.SearchCriteria)
	 */
	public boolean startArchive(String hostname, ArchiveCallsType archiveCallsType, ArchiveDeviceType archiveDeviceType,
	        boolean archiveConfig, boolean archiveCTI, SearchCriteria searchCriteria)
	        throws SecurityException, RemoteException {
		try {
			// The two flags are boxed because invoke takes an Object array, and the reply is cast
			// to Boolean and unboxed with booleanValue.
			return ((Boolean) ref.invoke(this, startArchiveMethod,
			        new Object[] { hostname, archiveCallsType, archiveDeviceType, new Boolean(archiveConfig),
			                new Boolean(archiveCTI), searchCriteria }, 7487857288532414361L)).booleanValue();
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (SecurityException ex) {
			throw ex;
		} catch (Exception ex) {
			// Any checked exception the interface does not declare is wrapped here, keeping the
			// original as the cause.
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}
}
