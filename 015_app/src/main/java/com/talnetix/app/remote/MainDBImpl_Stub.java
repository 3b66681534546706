/*
 * Client-side proxy for MainDBRI. Each method packs its arguments into an Object array and
 * forwards them through the RemoteRef given at construction, together with a reflected Method and
 * a fixed long, then casts the returned Object to the declared type. The Method objects are looked
 * up once in the static initializer, by name and parameter types on MainDBRI, so class
 * initialization fails if the interface changes shape. Declared exceptions and any
 * RuntimeException pass to the caller unchanged; any other checked exception from the call arrives
 * wrapped in UnexpectedException.
 */
package com.talnetix.app.remote;

public final class MainDBImpl_Stub extends java.rmi.server.RemoteStub implements MainDBRI, java.rmi.Remote
{
    /**
     * Fixed serialization version, so a serialized stub can be read back by any build whose class
     * keeps the same shape.
     */
    private static final long serialVersionUID = 2L;
    
    /**
     * One reflected MainDBRI method per remote operation, set once in the static block and passed
     * to every invoke for that operation.
     */
    private static java.lang.reflect.Method $method_addNote_0;
    private static java.lang.reflect.Method $method_getAllRecordings_1;
    private static java.lang.reflect.Method $method_getDateExtensionCriteria_2;
    private static java.lang.reflect.Method $method_getExtensionDateCriteria_3;
    private static java.lang.reflect.Method $method_getMatchingRecordings_4;
    private static java.lang.reflect.Method $method_getSearchRangeResult_5;
    
    /**
     * Class handles are filled lazily by the static block, so each class name goes through
     * loadClass at most once however many lookups need it.
     */
    static java.lang.Class mainDBRIClass;
    
    static java.lang.Class recordingClass;
    
    static java.lang.Class stringClass;
    
    static java.lang.Class searchCriteriaClass;
    
    static {
	try {
	    // Each lookup names the exact parameter types in interface order. For example,
	    // getSearchRangeResult lists String before SearchCriteria, the reverse of
	    // getMatchingRecordings, matching their MainDBRI signatures.
	    $method_addNote_0 = (mainDBRIClass!=null?mainDBRIClass:(mainDBRIClass=loadClass("com.talnetix.app.remote.MainDBRI"))).getMethod("addNote", new java.lang.Class[] {(recordingClass!=null?recordingClass:(recordingClass=loadClass("com.talnetix.base.recordings.Recording"))), (stringClass!=null?stringClass:(stringClass=loadClass("java.lang.String"))) });
	    $method_getAllRecordings_1 = (mainDBRIClass!=null?mainDBRIClass:(mainDBRIClass=loadClass("com.talnetix.app.remote.MainDBRI"))).getMethod("getAllRecordings", new java.lang.Class[] {int.class, (stringClass!=null?stringClass:(stringClass=loadClass("java.lang.String"))) });
	    $method_getDateExtensionCriteria_2 = (mainDBRIClass!=null?mainDBRIClass:(mainDBRIClass=loadClass("com.talnetix.app.remote.MainDBRI"))).getMethod("getDateExtensionCriteria", new java.lang.Class[] {(stringClass!=null?stringClass:(stringClass=loadClass("java.lang.String")))});
	    $method_getExtensionDateCriteria_3 = (mainDBRIClass!=null?mainDBRIClass:(mainDBRIClass=loadClass("com.talnetix.app.remote.MainDBRI"))).getMethod("getExtensionDateCriteria", new java.lang.Class[] {(stringClass!=null?stringClass:(stringClass=loadClass("java.lang.String")))});
	    $method_getMatchingRecordings_4 = (mainDBRIClass!=null?mainDBRIClass:(mainDBRIClass=loadClass("com.talnetix.app.remote.MainDBRI"))).getMethod("getMatchingRecordings", new java.lang.Class[] {(searchCriteriaClass!=null?searchCriteriaClass:(searchCriteriaClass=loadClass("com.talnetix.base.search.SearchCriteria"))), (stringClass!=null?stringClass:(stringClass=loadClass("java.lang.String"))) });
	    $method_getSearchRangeResult_5 = (mainDBRIClass!=null?mainDBRIClass:(mainDBRIClass=loadClass("com.talnetix.app.remote.MainDBRI"))).getMethod("getSearchRangeResult", new java.lang.Class[] {(stringClass!=null?stringClass:(stringClass=loadClass("java.lang.String"))), (searchCriteriaClass!=null?searchCriteriaClass:(searchCriteriaClass=loadClass("com.talnetix.base.search.SearchCriteria"))) });
	} catch (java.lang.NoSuchMethodException e) {
	    // A missing method becomes NoSuchMethodError, an Error, so it propagates out of class
	    // initialization and the stub class cannot be used.
	    throw new java.lang.NoSuchMethodError("stub class initialization failed");
	}
    }
    
    /**
     * Keeps the reference that performs the actual remote call; every method below goes through
     * the inherited ref field.
     */
    public MainDBImpl_Stub(java.rmi.server.RemoteRef ref) {
	super(ref);
    }
    
    /**
     * Resolves a class by name through Class.forName and turns the checked ClassNotFoundException
     * into NoClassDefFoundError, so it can be called inside the static initializer's expressions.
     */
    static java.lang.Class loadClass(java.lang.String className) {
	try {
	    return java.lang.Class.forName(className);
	} catch (java.lang.ClassNotFoundException e) {
	    throw new java.lang.NoClassDefFoundError(e.getMessage());
	}
    }
    
    public void addNote(com.talnetix.base.recordings.Recording _0, java.lang.String _1) throws com.talnetix.base.exception.DbBusyException, com.talnetix.base.exception.DbUnavailableException, com.talnetix.base.exception.SecurityException, java.rmi.RemoteException {
	try {
	    // The long is the operation hash argument that RemoteRef.invoke takes, fixed per method;
	    // the return value is ignored because addNote returns void.
	    ref.invoke(this, $method_addNote_0, new java.lang.Object[] {_0, _1}, -7956942465629148234L);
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
    
    public java.util.ArrayList getAllRecordings(int _0, java.lang.String _1) throws com.talnetix.base.exception.DbUnavailableException, java.sql.SQLException, com.talnetix.base.exception.SecurityException, java.rmi.RemoteException, SQLite.Exception {
	try {
	    // The int argument is boxed as Integer because invoke takes an Object array; it arrives on
	    // the server as the int numRows.
	    java.lang.Object $result = ref.invoke(this, $method_getAllRecordings_1, new java.lang.Object[] {new java.lang.Integer(_0), _1}, -8774818178189353802L);
	    // A null result from the server passes through the cast and is returned as null.
	    return ((java.util.ArrayList) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (SQLite.Exception e) {
	    throw e;
	} catch (com.talnetix.base.exception.DbUnavailableException e) {
	    throw e;
	} catch (com.talnetix.base.exception.SecurityException e) {
	    throw e;
	} catch (java.sql.SQLException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Same shape as the other one-argument query; it declares DbBusyException because the server
     * method checks for a busy database before running.
     */
    public java.util.ArrayList getDateExtensionCriteria(java.lang.String _0) throws com.talnetix.base.exception.DbBusyException, com.talnetix.base.exception.DbUnavailableException, com.talnetix.base.exception.SecurityException, java.rmi.RemoteException, SQLite.Exception, java.sql.SQLException {
	try {
	    java.lang.Object $result = ref.invoke(this, $method_getDateExtensionCriteria_2, new java.lang.Object[] {_0}, 2486102820823948360L);
	    return ((java.util.ArrayList) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (SQLite.Exception e) {
	    throw e;
	} catch (com.talnetix.base.exception.DbBusyException e) {
	    throw e;
	} catch (com.talnetix.base.exception.DbUnavailableException e) {
	    throw e;
	} catch (com.talnetix.base.exception.SecurityException e) {
	    throw e;
	} catch (java.sql.SQLException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Mirrors getDateExtensionCriteria; only the reflected method and the hash differ, and they
     * select which server method runs.
     */
    public java.util.ArrayList getExtensionDateCriteria(java.lang.String _0) throws com.talnetix.base.exception.DbBusyException, com.talnetix.base.exception.DbUnavailableException, com.talnetix.base.exception.SecurityException, java.rmi.RemoteException, SQLite.Exception, java.sql.SQLException {
	try {
	    java.lang.Object $result = ref.invoke(this, $method_getExtensionDateCriteria_3, new java.lang.Object[] {_0}, 7971083043922396082L);
	    return ((java.util.ArrayList) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (SQLite.Exception e) {
	    throw e;
	} catch (com.talnetix.base.exception.DbBusyException e) {
	    throw e;
	} catch (com.talnetix.base.exception.DbUnavailableException e) {
	    throw e;
	} catch (com.talnetix.base.exception.SecurityException e) {
	    throw e;
	} catch (java.sql.SQLException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Forwards the criteria and the session in that order; the server checks for busy, authorizes
     * the session, then runs the match.
     */
    public java.util.ArrayList getMatchingRecordings(com.talnetix.base.search.SearchCriteria _0, java.lang.String _1) throws com.talnetix.base.exception.DbBusyException, com.talnetix.base.exception.DbUnavailableException, com.talnetix.base.exception.SecurityException, java.rmi.RemoteException, SQLite.Exception, java.sql.SQLException {
	try {
	    java.lang.Object $result = ref.invoke(this, $method_getMatchingRecordings_4, new java.lang.Object[] {_0, _1}, -7881522657541935389L);
	    return ((java.util.ArrayList) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (SQLite.Exception e) {
	    throw e;
	} catch (com.talnetix.base.exception.DbBusyException e) {
	    throw e;
	} catch (com.talnetix.base.exception.DbUnavailableException e) {
	    throw e;
	} catch (com.talnetix.base.exception.SecurityException e) {
	    throw e;
	} catch (java.sql.SQLException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Unlike the other query methods, the first argument is a user identity rather than a session,
     * and no DbBusyException is declared. This matches the server method, which passes the user
     * straight to the recording table.
     */
    public com.talnetix.base.search.SearchRangeResult getSearchRangeResult(java.lang.String _0, com.talnetix.base.search.SearchCriteria _1) throws com.talnetix.base.exception.DbUnavailableException, java.sql.SQLException, com.talnetix.base.exception.SecurityException, java.rmi.RemoteException, SQLite.Exception {
	try {
	    java.lang.Object $result = ref.invoke(this, $method_getSearchRangeResult_5, new java.lang.Object[] {_0, _1}, 8064273474618077956L);
	    return ((com.talnetix.base.search.SearchRangeResult) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (SQLite.Exception e) {
	    throw e;
	} catch (com.talnetix.base.exception.DbUnavailableException e) {
	    throw e;
	} catch (com.talnetix.base.exception.SecurityException e) {
	    throw e;
	} catch (java.sql.SQLException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
}
