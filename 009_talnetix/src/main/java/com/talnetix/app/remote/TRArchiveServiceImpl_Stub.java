/*
 * Client-side RMI proxy for TRArchiveServiceRI: each method packs its arguments into an Object
 * array, forwards them through the RemoteRef to the exported service and returns the unpacked
 * result. The static initializer looks up the three interface methods by name and parameter types
 * once. Each Method object, together with a fixed long hash, identifies its call to
 * RemoteRef.invoke. Exceptions the interface declares pass through unchanged, and any other
 * checked exception arrives wrapped in UnexpectedException.
 */
package com.talnetix.app.remote;

import com.talnetix.base.search.SearchCriteria;
import com.talnetix.base.settings.ArchiveCallsType;
import com.talnetix.base.settings.ArchiveDeviceType;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * stub class for the TRArchiveServiceImpl
 *
 */
public final class TRArchiveServiceImpl_Stub
    extends RemoteStub
    implements TRArchiveServiceRI, Remote
{
	private static final long serialVersionUID = 2L;
	
    private static Method $method_cancelArchive_0;

    private static Method $method_getArchiveStatus_1;

    private static Method $method_startArchive_2;

    // lazily loaded classes used to look up the remote methods
    static Class class$com$talnetix$app$remote$TRArchiveServiceRI;
    static Class class$java$lang$String;
    static Class class$com$talnetix$base$settings$ArchiveCallsType;
    static Class class$com$talnetix$base$settings$ArchiveDeviceType;
    static Class class$com$talnetix$base$search$SearchCriteria;
    
    static {
	try {
	    // Each lookup reuses a cached Class field or fills it through loadClass. The parameter
	    // lists must match TRArchiveServiceRI exactly, so changing a signature there without
	    // changing it here makes getMethod fail.
	    $method_cancelArchive_0 = ((class$com$talnetix$app$remote$TRArchiveServiceRI != null)?class$com$talnetix$app$remote$TRArchiveServiceRI:(class$com$talnetix$app$remote$TRArchiveServiceRI = loadClass("com.talnetix.app.remote.TRArchiveServiceRI"))).getMethod("cancelArchive", new Class[] { ((class$java$lang$String != null)?class$java$lang$String:(class$java$lang$String = loadClass("java.lang.String"))) });
	    $method_getArchiveStatus_1 = ((class$com$talnetix$app$remote$TRArchiveServiceRI != null)?class$com$talnetix$app$remote$TRArchiveServiceRI:(class$com$talnetix$app$remote$TRArchiveServiceRI = loadClass("com.talnetix.app.remote.TRArchiveServiceRI"))).getMethod("getArchiveStatus", new Class[] { ((class$java$lang$String != null)?class$java$lang$String:(class$java$lang$String = loadClass("java.lang.String"))) });
	    $method_startArchive_2 = ((class$com$talnetix$app$remote$TRArchiveServiceRI != null)?class$com$talnetix$app$remote$TRArchiveServiceRI:(class$com$talnetix$app$remote$TRArchiveServiceRI = loadClass("com.talnetix.app.remote.TRArchiveServiceRI"))).getMethod("startArchive", new Class[] { ((class$java$lang$String != null)?class$java$lang$String:(class$java$lang$String = loadClass("java.lang.String"))), ((class$com$talnetix$base$settings$ArchiveCallsType != null)?class$com$talnetix$base$settings$ArchiveCallsType:(class$com$talnetix$base$settings$ArchiveCallsType = loadClass("com.talnetix.base.settings.ArchiveCallsType"))), ((class$com$talnetix$base$settings$ArchiveDeviceType != null)?class$com$talnetix$base$settings$ArchiveDeviceType:(class$com$talnetix$base$settings$ArchiveDeviceType = loadClass("com.talnetix.base.settings.ArchiveDeviceType"))), Boolean.TYPE, ((class$com$talnetix$base$search$SearchCriteria != null)?class$com$talnetix$base$search$SearchCriteria:(class$com$talnetix$base$search$SearchCriteria = loadClass("com.talnetix.base.search.SearchCriteria"))) });
	} catch (NoSuchMethodException e) {
	    // A missing method surfaces as NoSuchMethodError during class initialization, and the stub
	    // class then cannot be used at all.
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }

    public TRArchiveServiceImpl_Stub(RemoteRef $ref) {
	// The RemoteRef passed in becomes ref, which every method below uses to reach the server.
	super($ref);
    }

    public void cancelArchive(String $param_String_1)
	throws com.talnetix.base.exception.SecurityException, RemoteException
    {
	try {
	    // The long argument is the method hash RemoteRef.invoke takes to identify the operation;
	    // it has to stay in step with the server side for that method.
	    ref.invoke(this, $method_cancelArchive_0,
		       new Object[] { $param_String_1 },
		       3871188096892913580L);
	} catch (RuntimeException e) {
	    // RuntimeException and RemoteException are caught ahead of Exception so they rethrow as
	    // they are. UnexpectedException is itself a RemoteException, so callers see only types the
	    // interface declares.
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.talnetix.base.exception.SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    static Class loadClass(String className) 
    {
	try {
		// Turns ClassNotFoundException into an unchecked Error, so the lookups can run inside the
		// static initializer, which cannot throw checked exceptions.
		return Class.forName(className);
	} catch (ClassNotFoundException e) {
		throw new NoClassDefFoundError(e.getMessage());
	}
    }

	public String getArchiveStatus(String $param_String_1)
	throws com.talnetix.base.exception.SecurityException, RemoteException
	{
		try {
			Object $result = ref.invoke(this, $method_getArchiveStatus_1,
			     new Object[] { $param_String_1 },
			     -5031923682095707243L);
			// A null status on the server side, as before any archive has run, comes back through
			// this cast as null.
			return ((String) $result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (com.talnetix.base.exception.SecurityException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public boolean startArchive( 
		String $param_String_1, 
		ArchiveCallsType $param_ArchiveCallsType_2, 
		ArchiveDeviceType $param_ArchiveDeviceType_3, 
		boolean $param_Boolean_4, 
		SearchCriteria $param_SearchCriteria_5) 
	throws com.talnetix.base.exception.SecurityException, RemoteException {
		try {
			// The primitive boolean is boxed to Boolean.TRUE or Boolean.FALSE for the Object
			// array, and the Boolean reply is unboxed on return.
			Object $result = ref.invoke(this, $method_startArchive_2,
				    new Object[] {
					$param_String_1,
					$param_ArchiveCallsType_2,
					$param_ArchiveDeviceType_3,
					($param_Boolean_4 ? Boolean.TRUE : Boolean.FALSE),
					$param_SearchCriteria_5
				    },
				    2235959977199715683L);
				return ((Boolean) $result).booleanValue();
			} catch (RuntimeException e) {
				throw e;
			} catch (RemoteException e) {
				throw e;
			} catch (com.talnetix.base.exception.SecurityException e) {
				throw e;
			} catch (Exception e) {
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}	

}
