/*
 * Acts as the client-side proxy for RODSettingsRI. Each method packs its arguments into an Object
 * array and passes them, with a cached Method and a fixed hash, to the RemoteRef inherited from
 * RemoteStub, which carries the call to the server object and returns its result. The static
 * initializer looks up all seven Method objects once when the class loads, so every call depends
 * on that step having succeeded. Results are cast back to the declared type. Declared exceptions
 * reach the caller unchanged, and any other checked exception is wrapped in UnexpectedException.
 */
package com.talnetix.app.remote;

import com.talnetix.base.exception.SecurityException;
import com.talnetix.base.settings.AgentConfiguration;
import com.talnetix.base.settings.ExtensionRecordingSettings;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * An instance holds no state of its own beyond the inherited ref; the reflected methods are static
 * and shared by all instances.
 */
public final class RODSettingsImpl_Stub extends RemoteStub implements RODSettingsRI, Remote {

	private static final long serialVersionUID = 2L;
	/**
	 * Each field holds a reflected interface method, filled in by the static block below; the
	 * numeric suffix follows the alphabetical order of the method names.
	 */
	private static Method $method_addNote_0;
	private static Method $method_getAgentConfiguration_1;
	private static Method $method_getExtensionSettings_2;
	private static Method $method_isAuthorizedAgent_3;
	private static Method $method_logon_4;
	private static Method $method_logout_5;
	private static Method $method_toggleRoDRecording_6;

	/**
	 * These cached Class objects are filled lazily by the static block, so each class name is
	 * loaded once however many lookups use it.
	 */
	@SuppressWarnings("unchecked")
	static Class stringClass;
	static Class rodSettingsRiClass;
	
	/**
	 * 
	 * @param ref - RemoteRef
	 */
	public RODSettingsImpl_Stub(RemoteRef ref) {
		// The ref supplied here is the one every method uses to send its call.
		super(ref);
	}
	
	/* (non-Javadoc)
	 * @see com.talnetix.app.remote.RODSettingsRI#logon(java.lang.String, java.lang.String, java.lang.String)
	 */
	public LoginReturn logon(String code, String agentName, String extension) throws SecurityException, RemoteException {
		LoginReturn lr;
		
		try {
			// The long argument is the method hash that identifies logon to the server side. It is
			// tied to this exact name and parameter list, so it must change if they change.
			Object result = ref.invoke(this, $method_logon_4, new Object[] {code, agentName, extension}, 3530351313274178842L);
			lr = (LoginReturn)result;
		} catch (RuntimeException e) {
			// Catch order matters here. Unchecked and declared exceptions are rethrown as they
			// are, so the final Exception clause only sees checked exceptions the interface does
			// not declare, and it wraps those in UnexpectedException.
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (SecurityException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
		return lr;
	}
	
	/* (non-Javadoc)
	 * @see com.talnetix.app.remote.RODSettingsRI#logout(java.lang.String, java.lang.String, java.lang.String)
	 */
	public boolean logout(String agentCode, String extension, String securityKey) throws SecurityException, RemoteException {
		boolean lv;
		
		try {
			Object result = ref.invoke(this, $method_logout_5, new Object[] {agentCode, extension, securityKey}, 3461898525423095633L);
			// A boolean result travels as a Boolean object and is unboxed here; a null result
			// would raise NullPointerException, which passes through the RuntimeException clause.
			lv = ((Boolean)result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (SecurityException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
		return lv;
	}
	
	/* (non-Javadoc)
	 * @see com.talnetix.app.remote.RODSettingsRI#isAuthorizedAgent(java.lang.String, java.lang.String)
	 */
	public boolean isAuthorizedAgent(String agentName, String agentPassword) throws SecurityException, RemoteException {
		boolean lv;
		
		try {
			// Only the name and password are sent; this call carries no security key.
			Object result = ref.invoke(this, $method_isAuthorizedAgent_3, new Object[] {agentName, agentPassword}, 1388681243788566793L);
			lv = ((Boolean)result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (SecurityException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
		return lv;
	}
	
	/* (non-Javadoc)
	 * @see com.talnetix.app.remote.RODSettingsRI#addNote(java.lang.String, java.lang.String, java.lang.String)
	 */
	public void addNote(String note, String extension, String securityKey) throws SecurityException, RemoteException {
		
		try {
            // The void result is discarded, so success is simply the absence of an exception; a
            // DISALLOW mode on the server arrives here as SecurityException.
            ref.invoke(this, $method_addNote_0, new Object[] {note, extension, securityKey}, 3833052329131174021L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (SecurityException ex) {
            throw ex;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
	
	
	/* (non-Javadoc)
	 * @see com.talnetix.app.remote.RODSettingsRI#toggleRoDRecording(java.lang.String, java.lang.String)
	 */
	public void toggleRoDRecording(String extension, String securityKey) throws SecurityException, RemoteException {
		
		try {
            // This is handled like addNote: nothing comes back, and a rejection shows up only as a
            // thrown exception.
            ref.invoke(this, $method_toggleRoDRecording_6, new Object[] {extension, securityKey}, -1482549695883302048L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (SecurityException ex) {
            throw ex;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
	

	/**
	 * Return the current RecordingSettings.
	 * @param extension 
	 */
	public ExtensionRecordingSettings getExtensionSettings(String extension, String securityKey) throws SecurityException, RemoteException {
		
    	ExtensionRecordingSettings rs;
        	
	    try {
	        Object result = ref.invoke(this, $method_getExtensionSettings_2, new Object[] {extension, securityKey}, 1663126433665239928L);
	        // The cast expects an ExtensionRecordingSettings or null; any other type raises
	        // ClassCastException, which leaves through the RuntimeException clause unwrapped.
	        rs = (ExtensionRecordingSettings)result;
	    } catch (RuntimeException e) {
	        throw e;
	    } catch (RemoteException e) {
	        throw e;
	    } catch (SecurityException e) {
	        throw e;
	    } catch (Exception e) {
	        throw new UnexpectedException("undeclared checked exception", e);
	    }
	    return(rs);

    }
	
	public AgentConfiguration getAgentConfiguration() throws SecurityException, RemoteException {
		
    	AgentConfiguration ac;
        	
	    try {
	        // A null arguments array stands for a method with no parameters.
	        Object result = ref.invoke(this, $method_getAgentConfiguration_1, null, -2936299188634938334L);
	        ac = (AgentConfiguration)result;
	    } catch (RuntimeException e) {
	        throw e;
	    } catch (RemoteException e) {
	        throw e;
	    } catch (SecurityException e) {
	        throw e;
	    } catch (Exception e) {
	        throw new UnexpectedException("undeclared checked exception", e);
	    }
	    return(ac);

    }
	
	static {
        // Every lookup goes through the RODSettingsRI class. If a name or String parameter count
        // no longer matches the interface, getMethod throws here and the class fails to load,
        // rather than the first call failing.
        try {
            // addNote
        	$method_addNote_0 = (rodSettingsRiClass == null ? (rodSettingsRiClass = loadClass("com.talnetix.app.remote.RODSettingsRI")) : rodSettingsRiClass).getMethod("addNote", new Class[] {(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass), (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass), (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass)});
        	// getAgentConfiguration
        	$method_getAgentConfiguration_1 = (rodSettingsRiClass == null ? (rodSettingsRiClass = loadClass("com.talnetix.app.remote.RODSettingsRI")) : rodSettingsRiClass).getMethod("getAgentConfiguration", new Class[] {});
        	// getExtensionSettings
            $method_getExtensionSettings_2 = (rodSettingsRiClass == null ? (rodSettingsRiClass = loadClass("com.talnetix.app.remote.RODSettingsRI")) : rodSettingsRiClass).getMethod("getExtensionSettings", new Class[] {(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass), (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass)});
        	// isAuthorizedAgent
        	$method_isAuthorizedAgent_3 = (rodSettingsRiClass == null ? (rodSettingsRiClass = loadClass("com.talnetix.app.remote.RODSettingsRI")) : rodSettingsRiClass).getMethod("isAuthorizedAgent", new Class[] {(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass), (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass)});
        	// logon
        	$method_logon_4 = (rodSettingsRiClass == null ? (rodSettingsRiClass = loadClass("com.talnetix.app.remote.RODSettingsRI")) : rodSettingsRiClass).getMethod("logon", new Class[] {(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass), (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass), (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass)});
        	// logout
        	$method_logout_5 = (rodSettingsRiClass == null ? (rodSettingsRiClass = loadClass("com.talnetix.app.remote.RODSettingsRI")) : rodSettingsRiClass).getMethod("logout", new Class[] {(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass), (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass), (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass)});
        	// toggleRoDRecording
        	$method_toggleRoDRecording_6 = (rodSettingsRiClass == null ? (rodSettingsRiClass = loadClass("com.talnetix.app.remote.RODSettingsRI")) : rodSettingsRiClass).getMethod("toggleRoDRecording", new Class[] {(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass), (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass)});
        } catch (NoSuchMethodException e) {
            // Because NoSuchMethodError is an Error, it leaves class initialisation unchanged and
            // the stub class cannot be used afterwards.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }


	/**
	 * This turns the checked ClassNotFoundException into NoClassDefFoundError so the static
	 * initializer, which may not throw checked exceptions, can call it.
	 */
	static Class loadClass(String className) {
        try {
            return(Class.forName(className));
        } catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
