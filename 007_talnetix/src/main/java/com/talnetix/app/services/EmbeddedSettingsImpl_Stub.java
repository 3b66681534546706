/*
 * Client-side proxy for the embedded settings remote interface: each of the twelve get and set
 * methods forwards its arguments over Java RMI through the inherited RemoteRef and returns or
 * rethrows what the server sends back. The static initializer chooses once, for all instances,
 * between two call paths. One is the method-based RemoteRef.invoke with a reflected Method and a
 * per-method hash. The other is the RemoteCall path, which writes the arguments to the call's
 * stream, invokes, reads any result and calls done. The RemoteCall path names a method by its
 * index into the operations table plus the interface hash, so the indexes passed to newCall, the
 * field suffixes and the table order must stay aligned.
 */
package com.talnetix.app.services;

import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.settings.AutoArchiveSettings;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.base.settings.LineConfiguration;
import com.talnetix.base.settings.ManualArchiveSettings;
import com.talnetix.base.settings.NetworkSettings;
import com.talnetix.base.settings.TimeDateSettings;

import java.io.IOException;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Holds no per-instance state beyond the inherited ref; all dispatch data is static and shared by
 * every stub instance.
 */
@SuppressWarnings({"ThrowFromFinallyBlock", "CatchMayIgnoreException", "OverlyStrongTypeCast", "UnusedCatchParameter"})
public final class EmbeddedSettingsImpl_Stub extends RemoteStub implements EmbeddedSettingsRI, Remote {
	// Stubs travel to clients in serialized form, so changing this value breaks deserialization of
	// stubs serialized with the old one.
	private static final long serialVersionUID = 2L;
	
	// Reflected interface methods, looked up once in the static initializer and passed only to the
	// method-based invoke; if any lookup fails the flag is false, so none of these fields is used.
	private static Method $method_getAutoArchiveSettings_0;
	private static Method $method_getGeneralSettings_1;
	private static Method $method_getLineConfiguration_2;
	private static Method $method_getManualArchiveSettings_3;
	private static Method $method_getNetworkSettings_4;
	private static Method $method_getTimeDateSettings_5;
	private static Method $method_setAutoArchiveSettings_6;
	private static Method $method_setGeneralSettings_7;
	private static Method $method_setLineConfiguration_8;
	private static Method $method_setManualArchiveSettings_9;
	private static Method $method_setNetworkSettings_10;
	private static Method $method_setTimeDateSettings_11;
	
	// Use the method-based RemoteRef.invoke when the runtime provides it, otherwise fall back to RemoteCall
	static {
		// A NoSuchMethodException anywhere in this block, whether for RemoteRef.invoke or for any
		// interface method, ends it early and lands in the catch.
		try {
			Class<?> remoteRefClass;
			Class<?> remoteClass;
			Class<?> methodClass;
			Class<?> objectArrayClass;
			
			Class<?> embeddedSettingsRIClass;
			Class<?> stringClass;
			Class<?> autoArchiveSettingsClass;
			Class<?> generalSettingsClass;
			Class<?> lineConfigurationClass;
			Class<?> manualArchiveSettingsClass;
			Class<?> networkSettingsClass;
			Class<?> timeDateSettingsClass;
			
			remoteRefClass = RemoteRef.class;
			remoteClass = Remote.class;
			methodClass = Method.class;
			objectArrayClass = Object[].class;
			// The returned Method is discarded; only whether this lookup throws matters.
			remoteRefClass.getMethod("invoke", remoteClass, methodClass, objectArrayClass, long.class);
			// Set before the interface lookups, so a failure in one of them afterwards must reset
			// it, which the catch does.
			ref_ni_invoke_invoke = true;
			
			embeddedSettingsRIClass = EmbeddedSettingsRI.class;
			stringClass = String.class;
			
			autoArchiveSettingsClass = AutoArchiveSettings.class;
			generalSettingsClass = GeneralSettings.class;
			lineConfigurationClass = LineConfiguration.class;
			manualArchiveSettingsClass = ManualArchiveSettings.class;
			networkSettingsClass = NetworkSettings.class;
			timeDateSettingsClass = TimeDateSettings.class;
			
			// Each lookup matches the name and exact parameter types; a getter takes only the
			// password String.
			$method_getAutoArchiveSettings_0 = embeddedSettingsRIClass.getMethod("getAutoArchiveSettings", stringClass);
			$method_getGeneralSettings_1 = embeddedSettingsRIClass.getMethod("getGeneralSettings", stringClass);
			$method_getLineConfiguration_2 = embeddedSettingsRIClass.getMethod("getLineConfiguration", stringClass);
			$method_getManualArchiveSettings_3 = embeddedSettingsRIClass.getMethod("getManualArchiveSettings", stringClass);
			$method_getNetworkSettings_4 = embeddedSettingsRIClass.getMethod("getNetworkSettings", stringClass);
			$method_getTimeDateSettings_5 = embeddedSettingsRIClass.getMethod("getTimeDateSettings", stringClass);
			
			// Setters take the settings object first and the password second, the same order the
			// RemoteCall path writes them.
			$method_setAutoArchiveSettings_6 = embeddedSettingsRIClass.getMethod("setAutoArchiveSettings", autoArchiveSettingsClass, stringClass);
			$method_setGeneralSettings_7 = embeddedSettingsRIClass.getMethod("setGeneralSettings", generalSettingsClass, stringClass);
			$method_setLineConfiguration_8 = embeddedSettingsRIClass.getMethod("setLineConfiguration", lineConfigurationClass, stringClass);
			$method_setManualArchiveSettings_9 = embeddedSettingsRIClass.getMethod("setManualArchiveSettings", manualArchiveSettingsClass, stringClass);
			$method_setNetworkSettings_10 = embeddedSettingsRIClass.getMethod("setNetworkSettings", networkSettingsClass, stringClass);
			$method_setTimeDateSettings_11 = embeddedSettingsRIClass.getMethod("setTimeDateSettings", timeDateSettingsClass, stringClass);
		} catch (NoSuchMethodException e) {
			// Covers a missing RemoteRef.invoke and a missing interface method alike, so every
			// call then takes the RemoteCall path.
			ref_ni_invoke_invoke = false;
		}
	}
	
	// Declared after the static block, but with no initializer, so the value the block stored is
	// kept; adding "= false" here would overwrite it, because static initializers run in textual
	// order.
	private static boolean ref_ni_invoke_invoke;
	
	// Leaves ref unset; calls need a ref, which RMI restores when it deserializes a stub.
	public EmbeddedSettingsImpl_Stub() {
	}
	
	// Stores the reference that every method below uses for invoke and newCall.
	public EmbeddedSettingsImpl_Stub(RemoteRef ref) {
		super(ref);
	}
	
	// Operation 0. On the method path the server's return value is cast straight to the getter's
	// type; on the RemoteCall path it is read from the call's input stream.
	@Override
	public AutoArchiveSettings getAutoArchiveSettings(String password)
		throws TalnetixSecurityException, RemoteException {
		try {
			if (ref_ni_invoke_invoke) {
				// The long is the method hash the server matches against its own methods, so it
				// must agree with the server side.
				return (AutoArchiveSettings) ref.invoke(this, $method_getAutoArchiveSettings_0, new Object[] { password }, -5317465681680424881L);
			}
			// Operation number 0 must be the index of this method's entry in operations.
			RemoteCall rc = ref.newCall(this, operations, 0, interfaceHash);
			try {
				ObjectOutput out = rc.getOutputStream();
				// The password is the only argument; a null password is written as a null
				// reference.
				out.writeObject(password);
			} catch (IOException ex) {
				// MarshalException is a RemoteException, so the outer catch passes it through
				// unchanged.
				throw new MarshalException("error marshalling arguments", ex);
			}
			// Sends the call and waits for the reply. An exception thrown by the server method,
			// such as TalnetixSecurityException, surfaces here and reaches the outer catches, so the
			// result is read only after a normal reply.
			ref.invoke(rc);
			try {
				// If the server returns another type, the cast throws ClassCastException, which
				// the RuntimeException catch passes through.
				return (AutoArchiveSettings) rc.getInputStream().readObject();
			} catch (IOException ex) {
				// An I/O failure and an unknown class on the client both become
				// UnmarshalException.
				throw new UnmarshalException("error unmarshalling return", ex);
			} catch (ClassNotFoundException ex) {
				throw new UnmarshalException("error unmarshalling return", ex);
			} finally {
				// In finally so the call is released whether the read succeeds or fails.
				ref.done(rc);
			}
		} catch (RuntimeException e) {
			// Runtime and remote exceptions, including the marshalling wrappers above, reach the
			// caller unchanged.
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (TalnetixSecurityException e) {
			// The declared application exception is rethrown as-is rather than wrapped.
			throw e;
		} catch (Exception e) {
			// The method-based invoke is declared to throw Exception, so any checked exception
			// that the interface method does not declare ends up here and is wrapped.
			throw new UnexpectedException("undeclared checked exception", e);
		}
		
	}
	
	// Operation 1, with the same two paths and exception handling as getAutoArchiveSettings.
	@Override
	public GeneralSettings getGeneralSettings(String password)
		throws TalnetixSecurityException, RemoteException {
		try {
			if (ref_ni_invoke_invoke) {
				return (GeneralSettings) ref.invoke(this, $method_getGeneralSettings_1, new Object[]{password}, 3757721884509587674L);
			}
			// Index 1 matches the getGeneralSettings entry in operations.
			RemoteCall rc = ref.newCall(this, operations, 1, interfaceHash);
			try {
				ObjectOutput out = rc.getOutputStream();
				out.writeObject(password);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling arguments", ex);
			}
			ref.invoke(rc);
			try {
				return (GeneralSettings) rc.getInputStream().readObject();
			} catch (IOException ex) {
				throw new UnmarshalException("error unmarshalling return", ex);
			} catch (ClassNotFoundException ex) {
				throw new UnmarshalException("error unmarshalling return", ex);
			} finally {
				ref.done(rc);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (TalnetixSecurityException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
		
	}
	
	// Operation 2, following the same pattern.
	@Override
	public LineConfiguration getLineConfiguration(String password)
		throws TalnetixSecurityException, RemoteException {
		try {
			if (ref_ni_invoke_invoke) {
				return (LineConfiguration) ref.invoke(this, $method_getLineConfiguration_2, new Object[]{password}, 5130827068811295034L);
			}
			// Index 2 matches the getLineConfiguration entry in operations.
			RemoteCall rc = ref.newCall(this, operations, 2, interfaceHash);
			try {
				ObjectOutput out = rc.getOutputStream();
				out.writeObject(password);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling arguments", ex);
			}
			ref.invoke(rc);
			try {
				return (LineConfiguration) rc.getInputStream().readObject();
			} catch (IOException ex) {
				throw new UnmarshalException("error unmarshalling return", ex);
			} catch (ClassNotFoundException ex) {
				throw new UnmarshalException("error unmarshalling return", ex);
			} finally {
				ref.done(rc);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (TalnetixSecurityException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
		
	}
	
	// Operation 3, following the same pattern.
	@Override
	public ManualArchiveSettings getManualArchiveSettings(String password)
		throws TalnetixSecurityException, RemoteException {
		try {
			if (ref_ni_invoke_invoke) {
				return (ManualArchiveSettings) ref.invoke(this, $method_getManualArchiveSettings_3, new Object[]{password}, -3663241828366898890L);
			}
			// Index 3 matches the getManualArchiveSettings entry in operations.
			RemoteCall rc = ref.newCall(this, operations, 3, interfaceHash);
			try {
				ObjectOutput out = rc.getOutputStream();
				out.writeObject(password);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling arguments", ex);
			}
			ref.invoke(rc);
			try {
				return (ManualArchiveSettings) rc.getInputStream().readObject();
			} catch (IOException ex) {
				throw new UnmarshalException("error unmarshalling return", ex);
			} catch (ClassNotFoundException ex) {
				throw new UnmarshalException("error unmarshalling return", ex);
			} finally {
				ref.done(rc);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (TalnetixSecurityException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
		
	}
	
	// Operation 4, following the same pattern.
	@Override
	public NetworkSettings getNetworkSettings(String password)
		throws TalnetixSecurityException, RemoteException {
		try {
			if (ref_ni_invoke_invoke) {
				return (NetworkSettings) ref.invoke(this, $method_getNetworkSettings_4, new Object[]{password}, -5160120902903510492L);
			}
			// Index 4 matches the getNetworkSettings entry in operations.
			RemoteCall rc = ref.newCall(this, operations, 4, interfaceHash);
			try {
				ObjectOutput out = rc.getOutputStream();
				out.writeObject(password);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling arguments", ex);
			}
			ref.invoke(rc);
			try {
				return (NetworkSettings) rc.getInputStream().readObject();
			} catch (IOException ex) {
				throw new UnmarshalException("error unmarshalling return", ex);
			} catch (ClassNotFoundException ex) {
				throw new UnmarshalException("error unmarshalling return", ex);
			} finally {
				ref.done(rc);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (TalnetixSecurityException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
		
	}
	
	// Operation 5, the last getter; the setters start at 6.
	@Override
	public TimeDateSettings getTimeDateSettings(String password)
		throws TalnetixSecurityException, RemoteException {
		try {
			if (ref_ni_invoke_invoke) {
				return (TimeDateSettings) ref.invoke(this, $method_getTimeDateSettings_5, new Object[]{password}, 2119888435031161218L);
			}
			// Index 5 matches the getTimeDateSettings entry in operations.
			RemoteCall rc = ref.newCall(this, operations, 5, interfaceHash);
			try {
				ObjectOutput out = rc.getOutputStream();
				out.writeObject(password);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling arguments", ex);
			}
			ref.invoke(rc);
			try {
				return (TimeDateSettings) rc.getInputStream().readObject();
			} catch (IOException ex) {
				throw new UnmarshalException("error unmarshalling return", ex);
			} catch (ClassNotFoundException ex) {
				throw new UnmarshalException("error unmarshalling return", ex);
			} finally {
				ref.done(rc);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (TalnetixSecurityException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
		
	}
	
	// Operation 6. The method is void, so the value returned by the method-based invoke is
	// ignored. BusyException is also declared and gets its own catch so it reaches the caller
	// unwrapped.
	@Override
	public void setAutoArchiveSettings(AutoArchiveSettings settings, String password)
		throws BusyException, TalnetixSecurityException, RemoteException {
		try {
			if (ref_ni_invoke_invoke) {
				ref.invoke(this, $method_setAutoArchiveSettings_6, new Object[]{settings, password}, 7329432212531618972L);
				
			} else {
				// Index 6 matches the setAutoArchiveSettings entry in operations.
				RemoteCall rc = ref.newCall(this, operations, 6, interfaceHash);
				try {
					ObjectOutput out = rc.getOutputStream();
					// The settings object is written before the password, the order the server
					// reads them in.
					out.writeObject(settings);
					out.writeObject(password);
				} catch (IOException ex) {
					throw new MarshalException("error marshalling arguments", ex);
				}
				ref.invoke(rc);
				// Reached only after a normal reply; with no result to read, done follows invoke
				// directly.
				ref.done(rc);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (BusyException e) {
			// Rethrown before the general Exception catch, which would otherwise wrap it in
			// UnexpectedException.
			throw e;
		} catch (TalnetixSecurityException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
		
	}
	
	// Operation 7; only the security and remote exceptions are declared, so anything else checked
	// gets wrapped.
	@Override
	public void setGeneralSettings(GeneralSettings settings, String password)
		throws TalnetixSecurityException, RemoteException {
		try {
			if (ref_ni_invoke_invoke) {
				ref.invoke(this, $method_setGeneralSettings_7, new Object[]{settings, password}, 7398840805474744801L);
				
			} else {
				// Index 7 matches the setGeneralSettings entry in operations.
				RemoteCall rc = ref.newCall(this, operations, 7, interfaceHash);
				try {
					ObjectOutput out = rc.getOutputStream();
					out.writeObject(settings);
					out.writeObject(password);
				} catch (IOException ex) {
					throw new MarshalException("error marshalling arguments", ex);
				}
				ref.invoke(rc);
				ref.done(rc);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (TalnetixSecurityException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
		
	}
	
	// Operation 8, following the same setter pattern.
	@Override
	public void setLineConfiguration(LineConfiguration settings, String password)
		throws TalnetixSecurityException, RemoteException {
		try {
			if (ref_ni_invoke_invoke) {
				ref.invoke(this, $method_setLineConfiguration_8, new Object[]{settings, password}, -5108913842812813641L);
				
			} else {
				// Index 8 matches the setLineConfiguration entry in operations.
				RemoteCall rc = ref.newCall(this, operations, 8, interfaceHash);
				try {
					ObjectOutput out = rc.getOutputStream();
					out.writeObject(settings);
					out.writeObject(password);
				} catch (IOException ex) {
					throw new MarshalException("error marshalling arguments", ex);
				}
				ref.invoke(rc);
				ref.done(rc);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (TalnetixSecurityException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
		
	}
	
	// Operation 9, following the same setter pattern.
	@Override
	public void setManualArchiveSettings(ManualArchiveSettings settings, String password)
		throws TalnetixSecurityException, RemoteException {
		try {
			if (ref_ni_invoke_invoke) {
				ref.invoke(this, $method_setManualArchiveSettings_9, new Object[]{settings, password}, 6001965153610538545L);
				
			} else {
				// Index 9 matches the setManualArchiveSettings entry in operations.
				RemoteCall rc = ref.newCall(this, operations, 9, interfaceHash);
				try {
					ObjectOutput out = rc.getOutputStream();
					out.writeObject(settings);
					out.writeObject(password);
				} catch (IOException ex) {
					throw new MarshalException("error marshalling arguments", ex);
				}
				ref.invoke(rc);
				ref.done(rc);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (TalnetixSecurityException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
		
	}
	
	// Operation 10, following the same setter pattern.
	@Override
	public void setNetworkSettings(NetworkSettings settings, String password)
		throws TalnetixSecurityException, RemoteException {
		try {
			if (ref_ni_invoke_invoke) {
				ref.invoke(this, $method_setNetworkSettings_10, new Object[]{settings, password}, 5821971451702300969L);
				
			} else {
				// Index 10 matches the setNetworkSettings entry in operations.
				RemoteCall rc = ref.newCall(this, operations, 10, interfaceHash);
				try {
					ObjectOutput out = rc.getOutputStream();
					out.writeObject(settings);
					out.writeObject(password);
				} catch (IOException ex) {
					throw new MarshalException("error marshalling arguments", ex);
				}
				ref.invoke(rc);
				ref.done(rc);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (TalnetixSecurityException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
		
	}
	
	// Operation 11, the last entry. SettingsInvalidException is declared here as well and gets its
	// own catch so it is not wrapped.
	@Override
	public void setTimeDateSettings(TimeDateSettings settings, String password)
		throws SettingsInvalidException, TalnetixSecurityException, RemoteException {
		try {
			if (ref_ni_invoke_invoke) {
				ref.invoke(this, $method_setTimeDateSettings_11, new Object[]{settings, password}, 149260489751804906L);
				
			} else {
				// Index 11 is the final entry in operations.
				RemoteCall rc = ref.newCall(this, operations, 11, interfaceHash);
				try {
					ObjectOutput out = rc.getOutputStream();
					out.writeObject(settings);
					out.writeObject(password);
				} catch (IOException ex) {
					throw new MarshalException("error marshalling arguments", ex);
				}
				ref.invoke(rc);
				ref.done(rc);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (SettingsInvalidException e) {
			// Rethrown unchanged, ahead of the general Exception catch.
			throw e;
		} catch (TalnetixSecurityException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
		
	}
	
	// Used only on the RemoteCall path, passed to every newCall; it must match the server's
	// interface hash or calls are rejected.
	private static final long interfaceHash = -5185270989715574244L;
	
	// Position in this array is the operation number passed to newCall, for example index 6 for
	// setAutoArchiveSettings, so reordering entries would route RemoteCall-path calls to the wrong
	// method.
	private static final Operation[] operations = new Operation[] {
		new Operation("com.talnetix.base.settings.AutoArchiveSettings getAutoArchiveSettings(java.lang.String)"),
		new Operation("com.talnetix.base.settings.GeneralSettings getGeneralSettings(java.lang.String)"),
		new Operation("com.talnetix.base.settings.LineConfiguration getLineConfiguration(java.lang.String)"),
		new Operation("com.talnetix.base.settings.ManualArchiveSettings getManualArchiveSettings(java.lang.String)"),
		new Operation("com.talnetix.base.settings.NetworkSettings getNetworkSettings(java.lang.String)"),
		new Operation("com.talnetix.base.settings.TimeDateSettings getTimeDateSettings(java.lang.String)"),
		new Operation("void setAutoArchiveSettings(com.talnetix.base.settings.AutoArchiveSettings, java.lang.String)"),
		new Operation("void setGeneralSettings(com.talnetix.base.settings.GeneralSettings, java.lang.String)"),
		new Operation("void setLineConfiguration(com.talnetix.base.settings.LineConfiguration, java.lang.String)"),
		new Operation("void setManualArchiveSettings(com.talnetix.base.settings.ManualArchiveSettings, java.lang.String)"),
		new Operation("void setNetworkSettings(com.talnetix.base.settings.NetworkSettings, java.lang.String)"),
		new Operation("void setTimeDateSettings(com.talnetix.base.settings.TimeDateSettings, java.lang.String)")
	};
}
