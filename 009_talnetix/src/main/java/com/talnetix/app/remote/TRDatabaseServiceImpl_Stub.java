/*
 * Client-side proxy for the database remote interface. Each method packs its arguments into an
 * Object array and passes them, with a reflected Method and a fixed long identifier, to the
 * inherited remote reference, which makes the call and returns the server's reply. The reflected
 * Method objects are looked up once when the class loads and are shared by every instance. Replies
 * come back as Object and are cast to the interface's return type. All methods handle exceptions
 * the same way: runtime, remote and declared checked exceptions pass through unchanged, and
 * anything else is wrapped in UnexpectedException.
 */
package com.talnetix.app.remote;

import java.rmi.Remote;
import java.rmi.server.RemoteStub;

/**
 * Holds no state of its own besides the shared static Method handles, so all behaviour depends on
 * the RemoteRef given at construction.
 */
public final class TRDatabaseServiceImpl_Stub extends RemoteStub implements TRDatabaseServiceRI, Remote {
	/**
	 * Stub instances are serialized when passed between JVMs, so this value must match on both
	 * sides or deserialization fails.
	 */
	private static final long serialVersionUID = 2;

	/**
	 * Set once by the static initializer below and read only by the stub method of the same name.
	 */
	private static java.lang.reflect.Method $method_addNote_0;
	private static java.lang.reflect.Method $method_getDateExtensionCriteria_1;
	private static java.lang.reflect.Method $method_getExtensionDateCriteria_2;
	private static java.lang.reflect.Method $method_getMatchingRecordings_3;
	private static java.lang.reflect.Method $method_getOldestRecording_4;
	private static java.lang.reflect.Method $method_getRebuildStatus_5;
	private static java.lang.reflect.Method $method_getSearchRangeResult_6;
	private static java.lang.reflect.Method $method_getYoungestRecording_7;
	private static java.lang.reflect.Method $method_rebuildDatabase_8;

	static {
		// Each lookup uses the exact name and parameter types declared on TRDatabaseServiceRI. If
		// a signature there changes and this block does not, getMethod throws.
		try {
			$method_addNote_0 = com.talnetix.app.remote.TRDatabaseServiceRI.class.getMethod("addNote",
					new java.lang.Class[] { java.lang.String.class, com.talnetix.base.recordings.Recording.class });
			$method_getDateExtensionCriteria_1 = com.talnetix.app.remote.TRDatabaseServiceRI.class.getMethod(
					"getDateExtensionCriteria", new java.lang.Class[] { java.lang.String.class });
			$method_getExtensionDateCriteria_2 = com.talnetix.app.remote.TRDatabaseServiceRI.class.getMethod(
					"getExtensionDateCriteria", new java.lang.Class[] { java.lang.String.class });
			$method_getMatchingRecordings_3 = com.talnetix.app.remote.TRDatabaseServiceRI.class.getMethod(
					"getMatchingRecordings", new java.lang.Class[] { java.lang.String.class,
							com.talnetix.base.search.SearchCriteria.class });
			$method_getOldestRecording_4 = com.talnetix.app.remote.TRDatabaseServiceRI.class.getMethod("getOldestRecording",
					new java.lang.Class[] { java.lang.String.class });
			$method_getRebuildStatus_5 = com.talnetix.app.remote.TRDatabaseServiceRI.class.getMethod("getRebuildStatus",
					new java.lang.Class[] { java.lang.String.class });
			$method_getSearchRangeResult_6 = com.talnetix.app.remote.TRDatabaseServiceRI.class.getMethod("getSearchRangeResult",
					new java.lang.Class[] { java.lang.String.class, com.talnetix.base.search.SearchCriteria.class });
			$method_getYoungestRecording_7 = com.talnetix.app.remote.TRDatabaseServiceRI.class.getMethod("getYoungestRecording",
					new java.lang.Class[] { java.lang.String.class });
			$method_rebuildDatabase_8 = com.talnetix.app.remote.TRDatabaseServiceRI.class.getMethod("rebuildDatabase",
					new java.lang.Class[] { java.lang.String.class });
		} catch (java.lang.NoSuchMethodException e) {
			// A missing method becomes an Error, so class initialization fails outright and no
			// stub ever exists with a partial set of handles. Later uses of the class then get
			// NoClassDefFoundError.
			throw new java.lang.NoSuchMethodError("stub class initialization failed");
		}
	}

	/**
	 * The RemoteRef is kept by the superclass as the protected field ref and carries every call.
	 * This class does no networking itself.
	 */
	public TRDatabaseServiceImpl_Stub(java.rmi.server.RemoteRef ref) {
		super(ref);
	}

	public void addNote(java.lang.String user, com.talnetix.base.recordings.Recording rec)
			throws com.talnetix.base.exception.DbBusyException, com.talnetix.base.exception.DbUnavailableException,
			com.talnetix.base.exception.SecurityException, java.rmi.RemoteException {
		try {
			// The long passed with the handle identifies this operation to the remote side.
			// Argument order in the array must follow the parameter types looked up for addNote.
			ref.invoke(this, $method_addNote_0, new java.lang.Object[] { user, rec }, 2545410715716530429L);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.talnetix.base.exception.DbBusyException e) {
			throw e;
		} catch (com.talnetix.base.exception.DbUnavailableException e) {
			throw e;
		} catch (com.talnetix.base.exception.SecurityException e) {
			throw e;
		} catch (java.lang.Exception e) {
			// Any checked exception that addNote does not declare ends up here. It is wrapped so
			// that the caller only ever sees the declared types or RemoteException.
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	public java.util.ArrayList getDateExtensionCriteria(java.lang.String user)
			throws com.talnetix.base.exception.DbBusyException, com.talnetix.base.exception.DbUnavailableException,
			com.talnetix.base.exception.SecurityException, java.rmi.RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getDateExtensionCriteria_1, new java.lang.Object[] { user },
					2486102820823948360L);
			// The reply is an Object. A null reply passes the cast as null; any type other than
			// ArrayList throws ClassCastException, which the RuntimeException clause rethrows
			// unchanged.
			return ((java.util.ArrayList) $result);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.talnetix.base.exception.DbBusyException e) {
			throw e;
		} catch (com.talnetix.base.exception.DbUnavailableException e) {
			throw e;
		} catch (com.talnetix.base.exception.SecurityException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	public java.util.ArrayList getExtensionDateCriteria(java.lang.String user)
			throws com.talnetix.base.exception.DbBusyException, com.talnetix.base.exception.DbUnavailableException,
			com.talnetix.base.exception.SecurityException, java.rmi.RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getExtensionDateCriteria_2, new java.lang.Object[] { user },
					7971083043922396082L);
			return ((java.util.ArrayList) $result);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.talnetix.base.exception.DbBusyException e) {
			throw e;
		} catch (com.talnetix.base.exception.DbUnavailableException e) {
			throw e;
		} catch (com.talnetix.base.exception.SecurityException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	public java.util.ArrayList getMatchingRecordings(java.lang.String user, com.talnetix.base.search.SearchCriteria criteria)
			throws com.talnetix.base.exception.DbBusyException, com.talnetix.base.exception.DbUnavailableException,
			com.talnetix.base.exception.SecurityException, java.rmi.RemoteException {
		try {
			// Both arguments travel in declaration order, user then criteria, matching the Class
			// array used to look up this Method.
			Object $result = ref.invoke(this, $method_getMatchingRecordings_3, new java.lang.Object[] { user, criteria },
					-5511357516566896266L);
			return ((java.util.ArrayList) $result);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.talnetix.base.exception.DbBusyException e) {
			throw e;
		} catch (com.talnetix.base.exception.DbUnavailableException e) {
			throw e;
		} catch (com.talnetix.base.exception.SecurityException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	public com.talnetix.base.recordings.Recording getOldestRecording(java.lang.String user)
			throws com.talnetix.base.exception.DbBusyException, com.talnetix.base.exception.DbUnavailableException,
			com.talnetix.base.exception.SecurityException, java.rmi.RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getOldestRecording_4, new java.lang.Object[] { user },
					2178792314000423359L);
			return ((com.talnetix.base.recordings.Recording) $result);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.talnetix.base.exception.DbBusyException e) {
			throw e;
		} catch (com.talnetix.base.exception.DbUnavailableException e) {
			throw e;
		} catch (com.talnetix.base.exception.SecurityException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	public java.lang.String getRebuildStatus(java.lang.String user)
			throws com.talnetix.base.exception.SecurityException, java.rmi.RemoteException {
		try {
			// getRebuildStatus declares only SecurityException besides RemoteException. A
			// DbBusyException or DbUnavailableException reaching this point is therefore wrapped
			// by the last clause, not rethrown.
			Object $result = ref.invoke(this, $method_getRebuildStatus_5, new java.lang.Object[] { user }, -6354338366554641619L);
			return ((java.lang.String) $result);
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

	public com.talnetix.base.search.SearchRangeResult getSearchRangeResult(java.lang.String user,
			com.talnetix.base.search.SearchCriteria criteria) throws com.talnetix.base.exception.DbBusyException,
			com.talnetix.base.exception.DbUnavailableException, com.talnetix.base.exception.SecurityException,
			java.rmi.RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getSearchRangeResult_6, new java.lang.Object[] { user, criteria },
					8064273474618077956L);
			return ((com.talnetix.base.search.SearchRangeResult) $result);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.talnetix.base.exception.DbBusyException e) {
			throw e;
		} catch (com.talnetix.base.exception.DbUnavailableException e) {
			throw e;
		} catch (com.talnetix.base.exception.SecurityException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	public com.talnetix.base.recordings.Recording getYoungestRecording(java.lang.String user)
			throws com.talnetix.base.exception.DbBusyException, com.talnetix.base.exception.DbUnavailableException,
			com.talnetix.base.exception.SecurityException, java.rmi.RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getYoungestRecording_7, new java.lang.Object[] { user },
					8404725942853092076L);
			return ((com.talnetix.base.recordings.Recording) $result);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.talnetix.base.exception.DbBusyException e) {
			throw e;
		} catch (com.talnetix.base.exception.DbUnavailableException e) {
			throw e;
		} catch (com.talnetix.base.exception.SecurityException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	public void rebuildDatabase(java.lang.String user) throws com.talnetix.base.exception.SecurityException,
			java.rmi.RemoteException {
		try {
			// The result of invoke is discarded because the operation is void. As with
			// getRebuildStatus, database-state exceptions would arrive wrapped in
			// UnexpectedException.
			ref.invoke(this, $method_rebuildDatabase_8, new java.lang.Object[] { user }, 5256675702293582405L);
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
