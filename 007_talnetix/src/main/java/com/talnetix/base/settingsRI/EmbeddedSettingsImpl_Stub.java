/*
 * Forwards each settings getter and setter across Java RMI to a remote object, using the RemoteRef
 * held by RemoteStub. Every method carries a token string. Getters send only that token and cast
 * the deserialized reply, while setters send the settings object followed by the token and read no
 * reply. The static initializer runs once per class load and decides, for all instances, which
 * call path is used: a single reflective RemoteRef.invoke with cached Method objects and
 * per-method hashes, or the older newCall, invoke and done sequence indexed into the operations
 * table. Both paths let RuntimeException, RemoteException and each declared exception through
 * unchanged, and wrap any other checked exception in UnexpectedException.
 */
package com.talnetix.base.settingsRI;

import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.settings.AutoArchiveSettings;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.base.settings.LineConfiguration;
import com.talnetix.base.settings.ManualArchiveSettings;
import com.talnetix.base.settings.NetworkSettings;
import com.talnetix.base.settings.TimeDateSettings;

import java.io.IOException;
import java.io.ObjectInput;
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
 * RMI stub for the embedded settings remote interface.
 */
public final class EmbeddedSettingsImpl_Stub extends RemoteStub implements EmbeddedSettingsRI, Remote
{
    /**
     * Operation metadata for the settings remote calls.
     */
    private static final Operation[] operations = { new Operation("com.talnetix.base.settings.AutoArchiveSettings getAutoArchiveSettings(java.lang.String)"), new Operation("com.talnetix.base.settings.GeneralSettings getGeneralSettings(java.lang.String)"), new Operation("com.talnetix.base.settings.LineConfiguration getLineConfiguration(java.lang.String)"), new Operation("com.talnetix.base.settings.ManualArchiveSettings getManualArchiveSettings(java.lang.String)"), new Operation("com.talnetix.base.settings.NetworkSettings getNetworkSettings(java.lang.String)"), new Operation("com.talnetix.base.settings.TimeDateSettings getTimeDateSettings(java.lang.String)"), new Operation("void setAutoArchiveSettings(com.talnetix.base.settings.AutoArchiveSettings, java.lang.String)"), new Operation("void setGeneralSettings(com.talnetix.base.settings.GeneralSettings, java.lang.String)"), new Operation("void setLineConfiguration(com.talnetix.base.settings.LineConfiguration, java.lang.String)"), new Operation("void setManualArchiveSettings(com.talnetix.base.settings.ManualArchiveSettings, java.lang.String)"), new Operation("void setNetworkSettings(com.talnetix.base.settings.NetworkSettings, java.lang.String)"), new Operation("void setTimeDateSettings(com.talnetix.base.settings.TimeDateSettings, java.lang.String)") };
    /**
     * Sent with every newCall on the operations path only. The reflective path identifies methods
     * by the per-method long literals instead. If a remote method signature changes, both this
     * value and those literals must still agree with what the remote side expects.
     */
    private static final long interfaceHash = 5474780805480261325L;
    /**
     * Stubs travel between JVMs as serialized objects, so every side that exchanges instances must
     * use the same value. Changing it makes stubs serialized under the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = 2;
    /**
     * Written only by the static initializer and read by every remote method to pick the call
     * path. Its default of false means the operations path is used whenever the initializer does
     * not complete the assignment.
     */
    private static boolean useNewInvoke;
    /**
     * Reflective handles for the twelve interface methods, filled by the static initializer and
     * read only when useNewInvoke is true. The numeric suffix equals the index of the same method
     * in operations; for example, the suffix 4 on getNetworkSettings matches operations[4].
     */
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

    /**
     * Creates a stub without a remote reference.
     */
    public EmbeddedSettingsImpl_Stub()
    {
    }

    /**
     * Create stub from a remote reference.
     *
     * @param ref RemoteRef value
     */
    public EmbeddedSettingsImpl_Stub(RemoteRef ref)
    {
        // RemoteStub stores the reference in the inherited ref field, which every remote method
        // below dereferences. The no-argument constructor leaves that field for RemoteObject
        // deserialization to restore when a stub is read from a stream.
        super(ref);
    }

    /**
     * Retrieve AutoArchiveSettings remotely.
     *
     * @param token string argument passed to the remote method
     * @return AutoArchiveSettings value.
     * @exception TalnetixSecurityException if security error occurs
     * @exception RemoteException On RMI error.
     */
    public AutoArchiveSettings getAutoArchiveSettings(String token) throws TalnetixSecurityException, RemoteException
    {
        try {
            // The branch is evaluated on each call, but the flag is fixed at class load, so every
            // call from this JVM takes the same path.
            if (useNewInvoke) {
                // On this path RemoteRef marshals the argument array, sends it with this method's
                // hash, waits and unmarshals the reply itself, so no done call is needed. The long
                // literal must be the hash the remote side associates with this exact signature.
                Object $result = ref.invoke(this, $method_getAutoArchiveSettings_0, new Object[] {token}, -2214710387297173108L);
                // A null reply casts to null. A reply of another class throws ClassCastException,
                // which the RuntimeException clause below passes on unchanged.
                return ((AutoArchiveSettings)$result);
            } else {
                // Index 0 selects the first entry of operations, the getAutoArchiveSettings
                // signature. Each method's index here must equal its position in that array, so
                // reordering the array without renumbering these calls would dispatch to the wrong
                // remote method.
                RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    // The single argument is written to the call's stream; a null token is
                    // serialized as a null reference.
                    out.writeObject(token);
                } catch (java.io.IOException ex) {
                    // MarshalException is a RemoteException, so the outer RemoteException clause
                    // rethrows this wrapper as is rather than turning it into UnexpectedException.
                    throw new MarshalException("error marshalling arguments", ex);
                }
                // Sends the marshalled call and blocks until the reply arrives. An exception
                // raised by the remote method is thrown from here, before any return value is
                // read.
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    // Reading the reply can need the returned object's class locally. If that
                    // class is missing, ClassNotFoundException is raised and becomes an
                    // UnmarshalException below.
                    Object $result = in.readObject();
                    return ((AutoArchiveSettings)$result);
                } catch (java.io.IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    // Runs whether reading succeeds, fails, or the cast above throws, so the call
                    // is released on each of those outcomes.
                    ref.done(call);
                }
            }
        } catch (RuntimeException ex) {
            // Unchecked exceptions, including a failed cast, propagate without wrapping.
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (TalnetixSecurityException ex) {
            // The declared checked exception from the remote method reaches the caller with its
            // original type.
            throw ex;
        } catch (Exception ex) {
            // Only checked exceptions that this method does not declare reach this clause. They
            // become UnexpectedException, itself a RemoteException, with the original kept as the
            // cause.
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Retrieve GeneralSettings remotely.
     *
     * @param token string argument passed to the remote method
     * @return GeneralSettings value.
     * @exception TalnetixSecurityException if security error occurs
     * @exception RemoteException On RMI error.
     */
    public GeneralSettings getGeneralSettings(String token) throws TalnetixSecurityException, RemoteException
    {
        try {
            if (useNewInvoke) {
                // The long literal is distinct for each of the twelve methods and is what
                // identifies getGeneralSettings on this path; the cached Method supplies the
                // parameter and return types.
                Object $result = ref.invoke(this, $method_getGeneralSettings_1, new Object[] {token}, 3585139876243428428L);
                return ((GeneralSettings)$result);
            } else {
                // Index 1 in operations, the getGeneralSettings entry; the same interfaceHash is
                // shared by all twelve operations.
                RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(token);
                } catch (java.io.IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();
                    // Same cast rule as the other getters: null stays null, and a reply of another
                    // class raises ClassCastException.
                    return ((GeneralSettings)$result);
                } catch (java.io.IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    // Releases the call even when unmarshalling fails, so a bad reply does not
                    // leave the call open.
                    ref.done(call);
                }
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (TalnetixSecurityException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Retrieve LineConfiguration remotely.
     *
     * @param token string argument passed to the remote method
     * @return LineConfiguration value.
     * @exception TalnetixSecurityException if security error occurs
     * @exception RemoteException On RMI error.
     */
    public LineConfiguration getLineConfiguration(String token) throws TalnetixSecurityException, RemoteException
    {
        try {
            if (useNewInvoke) {
                // Reflective call for getLineConfiguration; the argument array holds only the
                // token.
                Object $result = ref.invoke(this, $method_getLineConfiguration_2, new Object[] {token}, -4241029138354009996L);
                return ((LineConfiguration)$result);
            } else {
                // Index 2 in operations, the getLineConfiguration entry.
                RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(token);
                } catch (java.io.IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();
                    // The cast sits inside the try, so the finally below still releases the call
                    // if the cast throws.
                    return ((LineConfiguration)$result);
                } catch (java.io.IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (TalnetixSecurityException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Retrieve ManualArchiveSettings remotely.
     *
     * @param token string argument passed to the remote method
     * @return ManualArchiveSettings value.
     * @exception TalnetixSecurityException if security error occurs
     * @exception RemoteException On RMI error.
     */
    public ManualArchiveSettings getManualArchiveSettings(String token) throws TalnetixSecurityException, RemoteException
    {
        try {
            if (useNewInvoke) {
                // Reflective call for getManualArchiveSettings, identified by its own hash
                // literal.
                Object $result = ref.invoke(this, $method_getManualArchiveSettings_3, new Object[] {token}, 2574993165584427095L);
                return ((ManualArchiveSettings)$result);
            } else {
                // Index 3 in operations, the getManualArchiveSettings entry.
                RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(token);
                } catch (java.io.IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();
                    return ((ManualArchiveSettings)$result);
                } catch (java.io.IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (TalnetixSecurityException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Retrieve NetworkSettings remotely.
     *
     * @param token string argument passed to the remote method
     * @return NetworkSettings value.
     * @exception TalnetixSecurityException if security error occurs
     * @exception RemoteException On RMI error.
     */
    public NetworkSettings getNetworkSettings(String token) throws TalnetixSecurityException, RemoteException
    {
        try {
            if (useNewInvoke) {
                // Reflective call for getNetworkSettings, using the Method cached under suffix 4.
                Object $result = ref.invoke(this, $method_getNetworkSettings_4, new Object[] {token}, -1969502539276086763L);
                return ((NetworkSettings)$result);
            } else {
                // Index 4 in operations, the getNetworkSettings entry.
                RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(token);
                } catch (java.io.IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();
                    // A null reply from the remote side comes back to the caller as null.
                    return ((NetworkSettings)$result);
                } catch (java.io.IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (TalnetixSecurityException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Retrieve TimeDateSettings remotely.
     *
     * @param token string argument passed to the remote method
     * @return TimeDateSettings value.
     * @exception TalnetixSecurityException if security error occurs
     * @exception RemoteException On RMI error.
     */
    public TimeDateSettings getTimeDateSettings(String token) throws TalnetixSecurityException, RemoteException
    {
        try {
            if (useNewInvoke) {
                // Reflective call for getTimeDateSettings, using the Method cached under suffix 5.
                Object $result = ref.invoke(this, $method_getTimeDateSettings_5, new Object[] {token}, 451277219162824872L);
                return ((TimeDateSettings)$result);
            } else {
                // Index 5 in operations, the last getter entry; the setters follow at 6 to 11.
                RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(token);
                } catch (java.io.IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();
                    return ((TimeDateSettings)$result);
                } catch (java.io.IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    // Releases the call after the reply is consumed or reading fails.
                    ref.done(call);
                }
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (TalnetixSecurityException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Set AutoArchiveSettings remotely.
     *
     * @param settings New settings to use.
     * @param token string argument passed to the remote method
     * @exception TalnetixSecurityException if security error occurs
     * @exception BusyException Throws if system is busy.
     * @exception RemoteException On RMI error.
     */
    public void setAutoArchiveSettings(AutoArchiveSettings settings, String token) throws TalnetixSecurityException, BusyException, RemoteException
    {
        try {
            if (useNewInvoke) {
                // The value returned by invoke is discarded because the operation is void.
                ref.invoke(this, $method_setAutoArchiveSettings_6, new Object[] {settings, token}, -4711223607937244305L);
            } else {
                // Index 6 in operations, the setAutoArchiveSettings entry and the first of the
                // setters.
                RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    // The settings object is written first and the token second, matching the
                    // parameter order of the cached Method and the signature string in
                    // operations[6]; swapping these writes would send the arguments in the wrong
                    // positions.
                    out.writeObject(settings);
                    out.writeObject(token);
                } catch (java.io.IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                // No input stream is opened afterwards because the operation returns nothing.
                ref.invoke(call);
                // Releases the call once the remote method has returned normally.
                ref.done(call);
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (TalnetixSecurityException ex) {
            throw ex;
        } catch (BusyException ex) {
            // Only this setter lists BusyException, so it alone rethrows that exception here with
            // its original type.
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Set GeneralSettings remotely.
     *
     * @param settings New settings to use.
     * @param token string argument passed to the remote method
     * @exception TalnetixSecurityException if security error occurs
     * @exception RemoteException On RMI error.
     */
    public void setGeneralSettings(GeneralSettings settings, String token) throws TalnetixSecurityException, RemoteException
    {
        try {
            if (useNewInvoke) {
                // Reflective call for setGeneralSettings; the array order, settings then token,
                // follows the parameter list.
                ref.invoke(this, $method_setGeneralSettings_7, new Object[] {settings, token}, -9030733264196410401L);
            } else {
                // Index 7 in operations, the setGeneralSettings entry.
                RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    // A null settings object is written as a null reference just like a null
                    // token.
                    out.writeObject(settings);
                    out.writeObject(token);
                } catch (java.io.IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                // Reached only when invoke returns normally.
                ref.done(call);
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (TalnetixSecurityException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Set LineConfiguration remotely.
     *
     * @param settings New settings to use.
     * @param token string argument passed to the remote method
     * @exception TalnetixSecurityException if security error occurs
     * @exception RemoteException On RMI error.
     */
    public void setLineConfiguration(LineConfiguration settings, String token) throws TalnetixSecurityException, RemoteException
    {
        try {
            if (useNewInvoke) {
                // Reflective call for setLineConfiguration, using the Method cached under suffix
                // 8.
                ref.invoke(this, $method_setLineConfiguration_8, new Object[] {settings, token}, 5168222414327353787L);
            } else {
                // Index 8 in operations, the setLineConfiguration entry.
                RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    // Settings first, then token, the same order used by every setter.
                    out.writeObject(settings);
                    out.writeObject(token);
                } catch (java.io.IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (TalnetixSecurityException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Set ManualArchiveSettings remotely.
     *
     * @param settings New settings to use.
     * @param token string argument passed to the remote method
     * @exception TalnetixSecurityException if security error occurs
     * @exception RemoteException On RMI error.
     */
    public void setManualArchiveSettings(ManualArchiveSettings settings, String token) throws TalnetixSecurityException, RemoteException
    {
        try {
            if (useNewInvoke) {
                // Reflective call for setManualArchiveSettings, using the Method cached under
                // suffix 9.
                ref.invoke(this, $method_setManualArchiveSettings_9, new Object[] {settings, token}, -3081727775721643327L);
            } else {
                // Index 9 in operations, the setManualArchiveSettings entry.
                RemoteCall call = ref.newCall(this, operations, 9, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(settings);
                    out.writeObject(token);
                } catch (java.io.IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (TalnetixSecurityException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Set NetworkSettings remotely.
     *
     * @param settings New settings to use.
     * @param token string argument passed to the remote method
     * @exception TalnetixSecurityException if security error occurs
     * @exception RemoteException On RMI error.
     */
    public void setNetworkSettings(NetworkSettings settings, String token) throws TalnetixSecurityException, RemoteException
    {
        try {
            if (useNewInvoke) {
                // Reflective call for setNetworkSettings, using the Method cached under suffix 10.
                ref.invoke(this, $method_setNetworkSettings_10, new Object[] {settings, token}, 754292266808952543L);
            } else {
                // Index 10 in operations, the setNetworkSettings entry.
                RemoteCall call = ref.newCall(this, operations, 10, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(settings);
                    out.writeObject(token);
                } catch (java.io.IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (TalnetixSecurityException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Set TimeDateSettings remotely.
     *
     * @param settings New settings to use.
     * @param token string argument passed to the remote method
     * @exception TalnetixSecurityException if security error occurs
     * @exception RemoteException On RMI error.
     */
    public void setTimeDateSettings(TimeDateSettings settings, String token) throws TalnetixSecurityException, RemoteException
    {
        try {
            if (useNewInvoke) {
                // Reflective call for setTimeDateSettings, using the Method cached under suffix
                // 11.
                ref.invoke(this, $method_setTimeDateSettings_11, new Object[] {settings, token}, -3158910938109294547L);
            } else {
                // Index 11, the last entry of operations. Adding a remote method means appending a
                // signature there and using the next index, 12, in its newCall.
                RemoteCall call = ref.newCall(this, operations, 11, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(settings);
                    out.writeObject(token);
                } catch (java.io.IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (TalnetixSecurityException ex) {
            throw ex;
        } catch (Exception ex) {
            // As in the other setters, any checked exception not declared by setTimeDateSettings
            // is wrapped with its original as the cause.
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    // Use the reflective RemoteRef.invoke when available, else fall back to the operation-based calls.
    static {
        try {
            // Probes for the four-argument invoke taking a Remote, a Method, an argument array and
            // a long. If it is absent, NoSuchMethodException skips everything below and the catch
            // selects the operations path.
            RemoteRef.class.getMethod("invoke", new Class[] { java.rmi.Remote.class, java.lang.reflect.Method.class, Object[].class, long.class });
            // Set before the interface lookups, so a failure in any lookup below lands in the
            // catch. The catch turns the flag back off, and the operations path is then used even
            // though some Method fields may already be filled.
            useNewInvoke = true;
            // Each lookup names the interface's own parameter types. If a method is renamed or a
            // parameter type changes in EmbeddedSettingsRI without updating these lookups, the
            // lookup fails and the operations path is selected.
            $method_getAutoArchiveSettings_0 = com.talnetix.base.settingsRI.EmbeddedSettingsRI.class.getMethod("getAutoArchiveSettings", new Class[] { java.lang.String.class });
            $method_getGeneralSettings_1 = com.talnetix.base.settingsRI.EmbeddedSettingsRI.class.getMethod("getGeneralSettings", new Class[] { java.lang.String.class });
            $method_getLineConfiguration_2 = com.talnetix.base.settingsRI.EmbeddedSettingsRI.class.getMethod("getLineConfiguration", new Class[] { java.lang.String.class });
            $method_getManualArchiveSettings_3 = com.talnetix.base.settingsRI.EmbeddedSettingsRI.class.getMethod("getManualArchiveSettings", new Class[] { java.lang.String.class });
            $method_getNetworkSettings_4 = com.talnetix.base.settingsRI.EmbeddedSettingsRI.class.getMethod("getNetworkSettings", new Class[] { java.lang.String.class });
            $method_getTimeDateSettings_5 = com.talnetix.base.settingsRI.EmbeddedSettingsRI.class.getMethod("getTimeDateSettings", new Class[] { java.lang.String.class });
            // Setter lookups give the settings type first and String second, the same order in
            // which the arguments are sent.
            $method_setAutoArchiveSettings_6 = com.talnetix.base.settingsRI.EmbeddedSettingsRI.class.getMethod("setAutoArchiveSettings", new Class[] { com.talnetix.base.settings.AutoArchiveSettings.class, java.lang.String.class });
            $method_setGeneralSettings_7 = com.talnetix.base.settingsRI.EmbeddedSettingsRI.class.getMethod("setGeneralSettings", new Class[] { com.talnetix.base.settings.GeneralSettings.class, java.lang.String.class });
            $method_setLineConfiguration_8 = com.talnetix.base.settingsRI.EmbeddedSettingsRI.class.getMethod("setLineConfiguration", new Class[] { com.talnetix.base.settings.LineConfiguration.class, java.lang.String.class });
            $method_setManualArchiveSettings_9 = com.talnetix.base.settingsRI.EmbeddedSettingsRI.class.getMethod("setManualArchiveSettings", new Class[] { com.talnetix.base.settings.ManualArchiveSettings.class, java.lang.String.class });
            $method_setNetworkSettings_10 = com.talnetix.base.settingsRI.EmbeddedSettingsRI.class.getMethod("setNetworkSettings", new Class[] { com.talnetix.base.settings.NetworkSettings.class, java.lang.String.class });
            // The last lookup; once the try finishes, all twelve handles are set and the flag
            // remains true.
            $method_setTimeDateSettings_11 = com.talnetix.base.settingsRI.EmbeddedSettingsRI.class.getMethod("setTimeDateSettings", new Class[] { com.talnetix.base.settings.TimeDateSettings.class, java.lang.String.class });
        } catch (java.lang.NoSuchMethodException ex) {
            // Only NoSuchMethodException is caught here, and it leaves every instance on the
            // newCall, invoke and done sequence.
            useNewInvoke = false;
        }
    }
}
