/*
 * Client-side RMI proxy for EmbeddedSettingsRI: each of its forty-one methods packs its arguments
 * into a fresh Object array and passes it to RemoteRef.invoke, together with a cached
 * java.lang.reflect.Method and a fixed long operation hash, on the RemoteRef handed to the
 * constructor. The static initializer looks up those Method objects once, by name and parameter
 * types, on the EmbeddedSettingsRI interface, and the class cannot initialize if any lookup fails.
 * The twenty getters send only a session ID and cast the returned Object to their result type. The
 * twenty-one setters send one or more settings values plus the session ID and discard whatever
 * invoke returns. Every method rethrows unchecked exceptions, RemoteException and its own declared
 * exceptions unchanged, and wraps any other Exception in java.rmi.UnexpectedException.
 */
package com.talnetix.app.remote;

import com.talnetix.base.exception.BusyException;
import com.talnetix.base.exception.SecurityException;
import com.talnetix.base.exception.SettingsInvalidException;
import com.talnetix.base.exception.UpdateException;
import com.talnetix.base.settings.AgentConfiguration;
import com.talnetix.base.settings.AnalogChannelSettings;
import com.talnetix.base.settings.AutoArchiveSettings;
import com.talnetix.base.settings.ChannelConfiguration;
import com.talnetix.base.settings.ChannelSettings;
import com.talnetix.base.settings.ExtensionConfiguration;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.base.settings.ISDNProviderSettings;
import com.talnetix.base.settings.InetSettings;
import com.talnetix.base.settings.InternalDialPlan;
import com.talnetix.base.settings.LicenseSettings;
import com.talnetix.base.settings.ManualArchiveSettings;
import com.talnetix.base.settings.RecentCallsSettings;
import com.talnetix.base.settings.RemoteManagerSettings;
import com.talnetix.base.settings.SMDRCollectorSettings;
import com.talnetix.base.settings.SNMPSettings;
import com.talnetix.base.settings.SearchArchiveSettings;
import com.talnetix.base.settings.SessionSettings;
import com.talnetix.base.settings.SignallingIDMap;
import com.talnetix.base.settings.SnifferProviderSettings;
import com.talnetix.base.settings.TimeDateSettings;
import com.talnetix.os.InetInterface;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Declared final and built on RemoteStub, whose inherited ref field is the only per-instance
 * state. Every other field here is static, so it is shared by all stub instances in the JVM and is
 * filled in once by the static block at the end of the class.
 */
public final class EmbeddedSettingsImpl_Stub extends RemoteStub implements EmbeddedSettingsRI, Remote {
    /**
     * Method handles numbered 0 to 40 in method-name order, so all getters come before all
     * setters. Each handle is assigned exactly once in the static block and is passed as the
     * second argument to ref.invoke by the method with the same name. If a method is added, it
     * needs a new handle, a lookup line and a matching invoke call.
     */
    private static Method $method_getAgentConfiguration_0;
    private static Method $method_getAutoArchiveSettings_1;
    private static Method $method_getCDRSettings_2;
    private static Method $method_getChannelConfiguration_3;
    private static Method $method_getExtensionConfiguration_4;
    private static Method $method_getGeneralSettings_5;
    private static Method $method_getISDNProviderSettings_6;
    private static Method $method_getInetSettings_7;
    private static Method $method_getInternalDialPlan_8;
    private static Method $method_getLicenseHardwareKey_9;
    private static Method $method_getLicenseSettings_10;
    private static Method $method_getManualArchiveSettings_11;
    private static Method $method_getRecentCallsSettings_12;
    private static Method $method_getRemoteManagerSettings_13;
    private static Method $method_getSearchArchiveSettings_14;
    private static Method $method_getSessionSettings_15;
    private static Method $method_getSignallingIDMap_16;
    private static Method $method_getSnifferProviderSettings_17;
    private static Method $method_getSnmpSettings_18;
    private static Method $method_getTimeDateSettings_19;
    private static Method $method_setAgentConfiguration_20;
    private static Method $method_setAnalogChannelConfiguration_21;
    private static Method $method_setAutoArchiveSettings_22;
    private static Method $method_setCDRSettings_23;
    private static Method $method_setChannelConfiguration_24;
    private static Method $method_setChannelSettings_25;
    private static Method $method_setExtensionConfiguration_26;
    private static Method $method_setGeneralSettings_27;
    private static Method $method_setISDNProviderSettings_28;
    private static Method $method_setInetInterface_29;
    private static Method $method_setInternalDialPlan_30;
    private static Method $method_setLicenseSettings_31;
    private static Method $method_setManualArchiveSettings_32;
    private static Method $method_setRecentCallsSettings_33;
    private static Method $method_setRemoteManagerSettings_34;
    private static Method $method_setSearchArchiveSettings_35;
    private static Method $method_setSessionSettings_36;
    private static Method $method_setSignallingIDMap_37;
    private static Method $method_setSnifferProviderSettings_38;
    private static Method $method_setSnmpSettings_39;
    private static Method $method_setTimeDateSettings_40;
    /**
     * Lazily filled Class caches. In this file they are read and written only inside the static
     * initializer: each conditional there reuses the cached Class when it is non-null, and
     * otherwise loads it through class$ and stores it. They hold null until that block runs.
     */
    static Class class$com$talnetix$app$remote$EmbeddedSettingsRI;
    static Class class$java$lang$String;
    static Class class$com$talnetix$base$settings$AgentConfiguration;
    /**
     * Holds the array class AnalogChannelSettings[]. It is loaded by its binary name in the
     * bracket-L-semicolon form, because Class.forName needs that form for array types.
     */
    static Class array$Lcom$talnetix$base$settings$AnalogChannelSettings;
    static Class class$com$talnetix$base$settings$AutoArchiveSettings;
    static Class class$com$talnetix$base$settings$SMDRCollectorSettings;
    static Class class$com$talnetix$base$settings$ChannelConfiguration;
    static Class class$com$talnetix$base$settings$ChannelSettings;
    static Class class$com$talnetix$base$settings$ExtensionConfiguration;
    static Class class$com$talnetix$base$settings$GeneralSettings;
    static Class class$com$talnetix$base$settings$ISDNProviderSettings;
    static Class class$com$talnetix$os$InetInterface;
    static Class class$com$talnetix$base$settings$InternalDialPlan;
    static Class class$com$talnetix$base$settings$LicenseSettings;
    static Class class$com$talnetix$base$settings$ManualArchiveSettings;
    static Class class$com$talnetix$base$settings$RecentCallsSettings;
    static Class class$com$talnetix$base$settings$InetSettings;
    static Class class$com$talnetix$base$settings$RemoteManagerSettings;
    static Class class$com$talnetix$base$settings$SearchArchiveSettings;
    static Class class$com$talnetix$base$settings$SessionSettings;
    static Class class$com$talnetix$base$settings$SignallingIDMap;
    static Class class$com$talnetix$base$settings$SnifferProviderSettings;
    static Class class$com$talnetix$base$settings$SNMPSettings;
    static Class class$com$talnetix$base$settings$TimeDateSettings;
    /**
     * RemoteStub is Serializable through RemoteObject. A serialized stub can only be read back
     * where the loaded stub class has this same value; otherwise deserialization fails with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 2;

    /**
     * Loads a class by its fully qualified name and turns ClassNotFoundException into
     * NoClassDefFoundError. Because that is an Error, it can escape the static initializer, whose
     * only catch is for NoSuchMethodException. The new error keeps the original message but not
     * the cause.
     */
    static Class class$(String str) {
        try {
            // The one-argument Class.forName uses the class loader that defined this stub. The
            // interface, the settings classes and the os InetInterface class must therefore all be
            // visible to that loader.
            return Class.forName(str);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Stores the RemoteRef in the inherited ref field. Every method below dereferences that field
     * without a null check, so a stub built with a null ref fails each call with a
     * NullPointerException, which the RuntimeException catch rethrows unwrapped.
     */
    public EmbeddedSettingsImpl_Stub(RemoteRef ref) {
        super(ref);
    }

    /**
     * Shared shape of every method below: place the arguments in an Object array in declared
     * parameter order, call ref.invoke with the cached Method and the operation hash, then sort
     * any failure through a fixed chain of catch clauses.
     */
    public AgentConfiguration getAgentConfiguration(String sessionID) throws SecurityException, RemoteException {
        try {
            // The long literal is the operation number RemoteRef.invoke takes to identify this
            // remote method, and it belongs to the signature getAgentConfiguration(String).
            // Because invoke returns Object, the cast throws ClassCastException if the far side
            // sends another type. A null result passes the cast and is returned as null.
            return (AgentConfiguration) this.ref.invoke(this, $method_getAgentConfiguration_0, new Object[]{sessionID}, 2922669900936568561L);
        } catch (RuntimeException e) {
            // Unchecked exceptions are rethrown unchanged, including a ClassCastException from the
            // cast or a NullPointerException from a null ref. This catch must stay ahead of the
            // final Exception catch; otherwise they would be wrapped in UnexpectedException.
            throw e;
        } catch (RemoteException e2) {
            // RemoteException covers the transport and marshalling failures that invoke reports.
            // It is already declared, so it reaches the caller unwrapped.
            throw e2;
        } catch (SecurityException e3) {
            // SecurityException here is the imported com.talnetix.base.exception type, which
            // shadows java.lang.SecurityException throughout this file. Because it is named in the
            // throws clause, it is rethrown as it is.
            throw e3;
        } catch (Exception ex) {
            // Whatever Exception is left is a checked type this method does not declare. It is
            // wrapped in UnexpectedException, a RemoteException subclass, so callers only ever see
            // declared types. Errors are not caught anywhere in the chain and propagate untouched.
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public AutoArchiveSettings getAutoArchiveSettings(String sessionID) throws SecurityException, RemoteException {
        try {
            // Same single-argument shape as getAgentConfiguration. Only the handle index 1, the
            // hash and the cast to AutoArchiveSettings differ, so a copy of this block must change
            // all three together or it will call the wrong remote method.
            return (AutoArchiveSettings) this.ref.invoke(this, $method_getAutoArchiveSettings_1, new Object[]{sessionID}, -2214710387297173108L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (SecurityException e3) {
            throw e3;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public SMDRCollectorSettings getCDRSettings(String sessionID) throws SecurityException, RemoteException {
        try {
            // The remote method is named getCDRSettings, but its result is cast to
            // SMDRCollectorSettings. setCDRSettings sends that same class, so a value read here
            // has the right type to be passed back through the setter.
            return (SMDRCollectorSettings) this.ref.invoke(this, $method_getCDRSettings_2, new Object[]{sessionID}, 6443333113587225672L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (SecurityException e3) {
            throw e3;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public ChannelConfiguration getChannelConfiguration(String sessionID) throws SecurityException, RemoteException {
        try {
            // Returns the whole ChannelConfiguration, which setChannelConfiguration writes back as
            // one object. setChannelSettings instead sends a single ChannelSettings together with
            // an int channel index.
            return (ChannelConfiguration) this.ref.invoke(this, $method_getChannelConfiguration_3, new Object[]{sessionID}, 8076270231329028191L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (SecurityException e3) {
            throw e3;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public ExtensionConfiguration getExtensionConfiguration(String sessionID) throws SecurityException, RemoteException {
        try {
            // The session ID is the only argument. The stub does not check it, so a null or empty
            // ID is marshalled as given, and any rejection can only come back from the remote side
            // as a declared exception or RemoteException.
            return (ExtensionConfiguration) this.ref.invoke(this, $method_getExtensionConfiguration_4, new Object[]{sessionID}, 8064606092624491212L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (SecurityException e3) {
            throw e3;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public GeneralSettings getGeneralSettings(String sessionID) throws SecurityException, RemoteException {
        try {
            // $method_getGeneralSettings_5 cannot be null here. The static block completes before
            // any instance can be constructed, and if it does not complete the class never loads.
            // invoke therefore always receives a resolved Method.
            return (GeneralSettings) this.ref.invoke(this, $method_getGeneralSettings_5, new Object[]{sessionID}, 3585139876243428428L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (SecurityException e3) {
            throw e3;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public ISDNProviderSettings getISDNProviderSettings(String sessionID) throws SecurityException, RemoteException {
        try {
            // The result pairs with setISDNProviderSettings, which sends the same class. The
            // getter and setter use separate handles, 6 and 28, and separate hashes, because each
            // hash belongs to one signature.
            return (ISDNProviderSettings) this.ref.invoke(this, $method_getISDNProviderSettings_6, new Object[]{sessionID}, 1718873708682054824L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (SecurityException e3) {
            throw e3;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public InetSettings getInetSettings(String sessionID) throws SecurityException, RemoteException {
        try {
            // InetSettings read here is also the first argument of setRemoteManagerSettings. No
            // method in this stub takes InetSettings on its own, and setInetInterface sends the os
            // InetInterface type instead.
            return (InetSettings) this.ref.invoke(this, $method_getInetSettings_7, new Object[]{sessionID}, -6957320220630461697L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (SecurityException e3) {
            throw e3;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public InternalDialPlan getInternalDialPlan(String sessionID) throws SecurityException, RemoteException {
        try {
            // Cast to InternalDialPlan, the same class that setInternalDialPlan sends. A mismatch
            // between the declared return type and the cast would only show up at run time, as a
            // ClassCastException passed through unwrapped.
            return (InternalDialPlan) this.ref.invoke(this, $method_getInternalDialPlan_8, new Object[]{sessionID}, 3901727919589550071L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (SecurityException e3) {
            throw e3;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public String getLicenseHardwareKey(String sessionID) throws SecurityException, RemoteException {
        try {
            // This is the only getter whose result is a plain String rather than a settings
            // object, and it has no matching setter. License settings travel separately through
            // getLicenseSettings and setLicenseSettings.
            return (String) this.ref.invoke(this, $method_getLicenseHardwareKey_9, new Object[]{sessionID}, -9010291880522850491L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (SecurityException e3) {
            throw e3;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public LicenseSettings getLicenseSettings(String sessionID) throws SecurityException, RemoteException {
        try {
            // Reads LicenseSettings through handle 10. setLicenseSettings sends the same class
            // back with the session ID second, and both calls rely on the same session ID
            // argument.
            return (LicenseSettings) this.ref.invoke(this, $method_getLicenseSettings_10, new Object[]{sessionID}, 647469748415530463L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (SecurityException e3) {
            throw e3;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public ManualArchiveSettings getManualArchiveSettings(String sessionID) throws SecurityException, RemoteException {
        try {
            // Reads ManualArchiveSettings. Unlike setAutoArchiveSettings and
            // setSearchArchiveSettings, the matching setter declares no BusyException, so only
            // SecurityException and RemoteException can come back from that pair.
            return (ManualArchiveSettings) this.ref.invoke(this, $method_getManualArchiveSettings_11, new Object[]{sessionID}, 2574993165584427095L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (SecurityException e3) {
            throw e3;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public RecentCallsSettings getRecentCallsSettings(String sessionID) throws SecurityException, RemoteException {
        try {
            // Reads RecentCallsSettings through handle 12. Only the single session ID is sent, and
            // the result is returned as received after the cast.
            return (RecentCallsSettings) this.ref.invoke(this, $method_getRecentCallsSettings_12, new Object[]{sessionID}, 4091164578449547541L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (SecurityException e3) {
            throw e3;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public RemoteManagerSettings getRemoteManagerSettings(String sessionID) throws SecurityException, RemoteException {
        try {
            // Reads only RemoteManagerSettings, but setRemoteManagerSettings writes it together
            // with an InetSettings. A caller rebuilding the setter's arguments therefore needs
            // both this result and one from getInetSettings.
            return (RemoteManagerSettings) this.ref.invoke(this, $method_getRemoteManagerSettings_13, new Object[]{sessionID}, -5785234576540281707L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (SecurityException e3) {
            throw e3;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public SearchArchiveSettings getSearchArchiveSettings(String sessionID) throws SecurityException, RemoteException {
        try {
            // The getter declares only SecurityException and RemoteException, while
            // setSearchArchiveSettings also declares BusyException. A BusyException arriving here
            // would not be declared and would be wrapped in UnexpectedException by the last catch.
            return (SearchArchiveSettings) this.ref.invoke(this, $method_getSearchArchiveSettings_14, new Object[]{sessionID}, -7173915750960852403L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (SecurityException e3) {
            throw e3;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public SessionSettings getSessionSettings(String sessionID) throws SecurityException, RemoteException {
        try {
            // Reads SessionSettings with handle 15. Like every getter, it needs the session ID, so
            // the caller must already hold one before it can read the session configuration
            // itself.
            return (SessionSettings) this.ref.invoke(this, $method_getSessionSettings_15, new Object[]{sessionID}, 6629837777352077082L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (SecurityException e3) {
            throw e3;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public SignallingIDMap getSignallingIDMap(String sessionID) throws SecurityException, RemoteException {
        try {
            // Reads the SignallingIDMap whole. setSignallingIDMap sends a complete map back, and
            // the stub offers no call that reads or writes a single entry of it.
            return (SignallingIDMap) this.ref.invoke(this, $method_getSignallingIDMap_16, new Object[]{sessionID}, -5215301134474255233L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (SecurityException e3) {
            throw e3;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public SnifferProviderSettings getSnifferProviderSettings(String sessionID) throws SecurityException, RemoteException {
        try {
            // Reads SnifferProviderSettings through handle 17. The matching setter uses handle 38
            // and declares the same two exceptions as this getter.
            return (SnifferProviderSettings) this.ref.invoke(this, $method_getSnifferProviderSettings_17, new Object[]{sessionID}, 8367231282051442545L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (SecurityException e3) {
            throw e3;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public SNMPSettings getSnmpSettings(String sessionID) throws SecurityException, RemoteException {
        try {
            // The method name is mixed case while the result type is SNMPSettings in capitals.
            // Reflection names are case-sensitive, so the lookup string in the static block must
            // be exactly getSnmpSettings.
            return (SNMPSettings) this.ref.invoke(this, $method_getSnmpSettings_18, new Object[]{sessionID}, 6712477886620109142L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (SecurityException e3) {
            throw e3;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public TimeDateSettings getTimeDateSettings(String sessionID) throws SecurityException, RemoteException {
        try {
            // This is the last getter, handle 19. Its setter, setTimeDateSettings, is the only
            // method that declares SettingsInvalidException, so a read here cannot report invalid
            // settings except as wrapped in UnexpectedException.
            return (TimeDateSettings) this.ref.invoke(this, $method_getTimeDateSettings_19, new Object[]{sessionID}, 451277219162824872L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (SecurityException e3) {
            throw e3;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void setAgentConfiguration(String sessionID, AgentConfiguration configuration) throws SecurityException, RemoteException {
        try {
            // Unlike every other setter, the session ID comes first here. The array keeps the
            // declared order, sessionID then configuration, matching the Class array in the static
            // lookup, and swapping them would no longer match the remote signature. The Object
            // that invoke returns is discarded.
            this.ref.invoke(this, $method_setAgentConfiguration_20, new Object[]{sessionID, configuration}, -5504475614427626364L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (SecurityException e3) {
            throw e3;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void setAnalogChannelConfiguration(AnalogChannelSettings[] settings, String sessionID) throws SecurityException, RemoteException {
        try {
            // The whole array is sent as one argument, and its elements are marshalled with it.
            // The stub passes an empty array or null on without any check.
            this.ref.invoke(this, $method_setAnalogChannelConfiguration_21, new Object[]{settings, sessionID}, 4661712693587487549L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (SecurityException e3) {
            throw e3;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void setAutoArchiveSettings(AutoArchiveSettings settings, String sessionID) throws BusyException, SecurityException, RemoteException {
        try {
            // Sends AutoArchiveSettings first and the session ID second, the order shared by most
            // setters. It uses handle 22, whose Class array in the static block lists the same two
            // types in the same order.
            this.ref.invoke(this, $method_setAutoArchiveSettings_22, new Object[]{settings, sessionID}, -4711223607937244305L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (BusyException e3) {
            // BusyException is declared only by this method and setSearchArchiveSettings. Its own
            // catch keeps it from falling through to the final Exception catch, where it would be
            // wrapped.
            throw e3;
        } catch (SecurityException e4) {
            throw e4;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void setCDRSettings(SMDRCollectorSettings settings, String sessionID) throws SecurityException, RemoteException {
        try {
            // Sends an SMDRCollectorSettings under the name setCDRSettings. The static lookup
            // pairs that name with the SMDRCollectorSettings class, and the two must agree or
            // initialization fails.
            this.ref.invoke(this, $method_setCDRSettings_23, new Object[]{settings, sessionID}, 451801651469553962L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (SecurityException e3) {
            throw e3;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void setChannelConfiguration(ChannelConfiguration configuration, String sessionID) throws SecurityException, RemoteException {
        try {
            // Sends the full ChannelConfiguration with handle 24. Per-channel updates go through
            // setChannelSettings instead, which carries its own channel index.
            this.ref.invoke(this, $method_setChannelConfiguration_24, new Object[]{configuration, sessionID}, 4353995054185472749L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (SecurityException e3) {
            throw e3;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void setChannelSettings(int channelIndex, ChannelSettings settings, String sessionID) throws SecurityException, RemoteException {
        try {
            // channelIndex is a primitive, so it is boxed with new Integer before going into the
            // Object array. The static lookup uses Integer.TYPE, the primitive int class, so RMI
            // marshals the value back as an int. For example, index 3 travels as Integer 3 in slot
            // 0. No range check happens here, so a negative index reaches the remote side
            // unchanged.
            this.ref.invoke(this, $method_setChannelSettings_25, new Object[]{new Integer(channelIndex), settings, sessionID}, 4336329607383626728L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (SecurityException e3) {
            throw e3;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void setExtensionConfiguration(ExtensionConfiguration configuration, String sessionID) throws SecurityException, RemoteException {
        try {
            // Sends ExtensionConfiguration then the session ID, using handle 26 and its own hash.
            this.ref.invoke(this, $method_setExtensionConfiguration_26, new Object[]{configuration, sessionID}, -8323400818824901535L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (SecurityException e3) {
            throw e3;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void setGeneralSettings(GeneralSettings settings, String sessionID) throws SecurityException, RemoteException {
        try {
            // Sends GeneralSettings with handle 27. Like the other setters, it returns nothing, so
            // a failure can only show up as one of the rethrown exceptions.
            this.ref.invoke(this, $method_setGeneralSettings_27, new Object[]{settings, sessionID}, -9030733264196410401L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (SecurityException e3) {
            throw e3;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void setISDNProviderSettings(ISDNProviderSettings settings, String sessionID) throws SecurityException, RemoteException {
        try {
            // Sends ISDNProviderSettings with handle 28. The getter with the same settings class
            // uses handle 6 and a different hash.
            this.ref.invoke(this, $method_setISDNProviderSettings_28, new Object[]{settings, sessionID}, 9075777922368414534L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (SecurityException e3) {
            throw e3;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * The only method that declares UpdateException. Its parameter type comes from com.talnetix.os,
     * not from the settings package.
     */
    public void setInetInterface(InetInterface interfaceParam, String sessionID) throws SecurityException, UpdateException, RemoteException {
        try {
            // The argument type comes from com.talnetix.os, so the static block loads it by that
            // package name. The Class array there lists InetInterface then String, matching this
            // array's order.
            this.ref.invoke(this, $method_setInetInterface_29, new Object[]{interfaceParam, sessionID}, -4539490959974061966L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (SecurityException e3) {
            throw e3;
        } catch (UpdateException e4) {
            // UpdateException has its own rethrow. Any newly declared exception needs such a catch
            // ahead of the Exception catch; otherwise callers receive it wrapped in
            // UnexpectedException instead of as its own type.
            throw e4;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void setInternalDialPlan(InternalDialPlan plan, String sessionID) throws SecurityException, RemoteException {
        try {
            // Sends InternalDialPlan with the session ID second, using handle 30.
            this.ref.invoke(this, $method_setInternalDialPlan_30, new Object[]{plan, sessionID}, 2231092785520431370L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (SecurityException e3) {
            throw e3;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void setLicenseSettings(LicenseSettings settings, String sessionID) throws SecurityException, RemoteException {
        try {
            // Sends LicenseSettings with handle 31. There is no setter for the hardware key that
            // getLicenseHardwareKey returns.
            this.ref.invoke(this, $method_setLicenseSettings_31, new Object[]{settings, sessionID}, -2202118362380518376L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (SecurityException e3) {
            throw e3;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void setManualArchiveSettings(ManualArchiveSettings settings, String sessionID) throws SecurityException, RemoteException {
        try {
            // Sends ManualArchiveSettings with handle 32. No BusyException is declared, so any
            // such failure from the remote side would arrive wrapped in UnexpectedException.
            this.ref.invoke(this, $method_setManualArchiveSettings_32, new Object[]{settings, sessionID}, -3081727775721643327L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (SecurityException e3) {
            throw e3;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void setRecentCallsSettings(RecentCallsSettings settings, String sessionID) throws SecurityException, RemoteException {
        try {
            // Sends RecentCallsSettings with handle 33, in settings-then-session order.
            this.ref.invoke(this, $method_setRecentCallsSettings_33, new Object[]{settings, sessionID}, 1002744140327289935L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (SecurityException e3) {
            throw e3;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void setRemoteManagerSettings(InetSettings settings, RemoteManagerSettings rmSettings, String sessionID) throws SecurityException, RemoteException {
        try {
            // This is the only setter with three arguments: InetSettings, RemoteManagerSettings,
            // then the session ID. The array order must match the three-entry Class array in the
            // static lookup, so a reorder there needs the same reorder here.
            this.ref.invoke(this, $method_setRemoteManagerSettings_34, new Object[]{settings, rmSettings, sessionID}, 6382754190275442337L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (SecurityException e3) {
            throw e3;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void setSearchArchiveSettings(SearchArchiveSettings settings, String sessionID) throws BusyException, SecurityException, RemoteException {
        try {
            // Sends SearchArchiveSettings with handle 35. It shares BusyException handling with
            // setAutoArchiveSettings.
            this.ref.invoke(this, $method_setSearchArchiveSettings_35, new Object[]{settings, sessionID}, -5024735124181644246L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (BusyException e3) {
            throw e3;
        } catch (SecurityException e4) {
            throw e4;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void setSessionSettings(SessionSettings settings, String sessionID) throws SecurityException, RemoteException {
        try {
            // Sends SessionSettings with handle 36. The session ID that authorizes the call
            // travels alongside the session settings being replaced.
            this.ref.invoke(this, $method_setSessionSettings_36, new Object[]{settings, sessionID}, 4549211312190978860L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (SecurityException e3) {
            throw e3;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void setSignallingIDMap(SignallingIDMap idMap, String sessionID) throws SecurityException, RemoteException {
        try {
            // Sends the full SignallingIDMap with handle 37, in map-then-session order.
            this.ref.invoke(this, $method_setSignallingIDMap_37, new Object[]{idMap, sessionID}, 8989861211222241992L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (SecurityException e3) {
            throw e3;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void setSnifferProviderSettings(SnifferProviderSettings settings, String sessionID) throws SecurityException, RemoteException {
        try {
            // Sends SnifferProviderSettings with handle 38.
            this.ref.invoke(this, $method_setSnifferProviderSettings_38, new Object[]{settings, sessionID}, 6985697910334471771L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (SecurityException e3) {
            throw e3;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void setSnmpSettings(SNMPSettings settings, String sessionID) throws SecurityException, RemoteException {
        try {
            // Sends SNMPSettings under the mixed-case name setSnmpSettings, which must match the
            // lookup string in the static block exactly.
            this.ref.invoke(this, $method_setSnmpSettings_39, new Object[]{settings, sessionID}, -2033582869249948421L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (SecurityException e3) {
            throw e3;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void setTimeDateSettings(TimeDateSettings settings, String sessionID) throws SecurityException, SettingsInvalidException, RemoteException {
        try {
            // Sends TimeDateSettings with handle 40, the last entry in the handle table.
            this.ref.invoke(this, $method_setTimeDateSettings_40, new Object[]{settings, sessionID}, -3158910938109294547L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (SecurityException e3) {
            throw e3;
        } catch (SettingsInvalidException e4) {
            // SettingsInvalidException is declared only by this setter. Its catch sits after
            // SecurityException and before the final wrap, so it reaches the caller unwrapped.
            throw e4;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    static {
        // Runs once, when the class is initialized and before any stub method can be called. Each
        // line reuses or loads the EmbeddedSettingsRI Class and then calls getMethod with the
        // exact name and parameter classes. getMethod finds only public methods, which interface
        // methods always are.
        try {
            // On the first line both caches are still null, so EmbeddedSettingsRI and String are
            // loaded through class$ and stored. The later lines take the non-null branch and reuse
            // them.
            $method_getAgentConfiguration_0 = (class$com$talnetix$app$remote$EmbeddedSettingsRI != null ? class$com$talnetix$app$remote$EmbeddedSettingsRI : (class$com$talnetix$app$remote$EmbeddedSettingsRI = class$("com.talnetix.app.remote.EmbeddedSettingsRI"))).getMethod("getAgentConfiguration", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            $method_getAutoArchiveSettings_1 = (class$com$talnetix$app$remote$EmbeddedSettingsRI != null ? class$com$talnetix$app$remote$EmbeddedSettingsRI : (class$com$talnetix$app$remote$EmbeddedSettingsRI = class$("com.talnetix.app.remote.EmbeddedSettingsRI"))).getMethod("getAutoArchiveSettings", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            $method_getCDRSettings_2 = (class$com$talnetix$app$remote$EmbeddedSettingsRI != null ? class$com$talnetix$app$remote$EmbeddedSettingsRI : (class$com$talnetix$app$remote$EmbeddedSettingsRI = class$("com.talnetix.app.remote.EmbeddedSettingsRI"))).getMethod("getCDRSettings", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            $method_getChannelConfiguration_3 = (class$com$talnetix$app$remote$EmbeddedSettingsRI != null ? class$com$talnetix$app$remote$EmbeddedSettingsRI : (class$com$talnetix$app$remote$EmbeddedSettingsRI = class$("com.talnetix.app.remote.EmbeddedSettingsRI"))).getMethod("getChannelConfiguration", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            $method_getExtensionConfiguration_4 = (class$com$talnetix$app$remote$EmbeddedSettingsRI != null ? class$com$talnetix$app$remote$EmbeddedSettingsRI : (class$com$talnetix$app$remote$EmbeddedSettingsRI = class$("com.talnetix.app.remote.EmbeddedSettingsRI"))).getMethod("getExtensionConfiguration", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            $method_getGeneralSettings_5 = (class$com$talnetix$app$remote$EmbeddedSettingsRI != null ? class$com$talnetix$app$remote$EmbeddedSettingsRI : (class$com$talnetix$app$remote$EmbeddedSettingsRI = class$("com.talnetix.app.remote.EmbeddedSettingsRI"))).getMethod("getGeneralSettings", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            $method_getISDNProviderSettings_6 = (class$com$talnetix$app$remote$EmbeddedSettingsRI != null ? class$com$talnetix$app$remote$EmbeddedSettingsRI : (class$com$talnetix$app$remote$EmbeddedSettingsRI = class$("com.talnetix.app.remote.EmbeddedSettingsRI"))).getMethod("getISDNProviderSettings", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            $method_getInetSettings_7 = (class$com$talnetix$app$remote$EmbeddedSettingsRI != null ? class$com$talnetix$app$remote$EmbeddedSettingsRI : (class$com$talnetix$app$remote$EmbeddedSettingsRI = class$("com.talnetix.app.remote.EmbeddedSettingsRI"))).getMethod("getInetSettings", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            $method_getInternalDialPlan_8 = (class$com$talnetix$app$remote$EmbeddedSettingsRI != null ? class$com$talnetix$app$remote$EmbeddedSettingsRI : (class$com$talnetix$app$remote$EmbeddedSettingsRI = class$("com.talnetix.app.remote.EmbeddedSettingsRI"))).getMethod("getInternalDialPlan", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            $method_getLicenseHardwareKey_9 = (class$com$talnetix$app$remote$EmbeddedSettingsRI != null ? class$com$talnetix$app$remote$EmbeddedSettingsRI : (class$com$talnetix$app$remote$EmbeddedSettingsRI = class$("com.talnetix.app.remote.EmbeddedSettingsRI"))).getMethod("getLicenseHardwareKey", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            $method_getLicenseSettings_10 = (class$com$talnetix$app$remote$EmbeddedSettingsRI != null ? class$com$talnetix$app$remote$EmbeddedSettingsRI : (class$com$talnetix$app$remote$EmbeddedSettingsRI = class$("com.talnetix.app.remote.EmbeddedSettingsRI"))).getMethod("getLicenseSettings", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            $method_getManualArchiveSettings_11 = (class$com$talnetix$app$remote$EmbeddedSettingsRI != null ? class$com$talnetix$app$remote$EmbeddedSettingsRI : (class$com$talnetix$app$remote$EmbeddedSettingsRI = class$("com.talnetix.app.remote.EmbeddedSettingsRI"))).getMethod("getManualArchiveSettings", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            $method_getRecentCallsSettings_12 = (class$com$talnetix$app$remote$EmbeddedSettingsRI != null ? class$com$talnetix$app$remote$EmbeddedSettingsRI : (class$com$talnetix$app$remote$EmbeddedSettingsRI = class$("com.talnetix.app.remote.EmbeddedSettingsRI"))).getMethod("getRecentCallsSettings", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            $method_getRemoteManagerSettings_13 = (class$com$talnetix$app$remote$EmbeddedSettingsRI != null ? class$com$talnetix$app$remote$EmbeddedSettingsRI : (class$com$talnetix$app$remote$EmbeddedSettingsRI = class$("com.talnetix.app.remote.EmbeddedSettingsRI"))).getMethod("getRemoteManagerSettings", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            $method_getSearchArchiveSettings_14 = (class$com$talnetix$app$remote$EmbeddedSettingsRI != null ? class$com$talnetix$app$remote$EmbeddedSettingsRI : (class$com$talnetix$app$remote$EmbeddedSettingsRI = class$("com.talnetix.app.remote.EmbeddedSettingsRI"))).getMethod("getSearchArchiveSettings", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            $method_getSessionSettings_15 = (class$com$talnetix$app$remote$EmbeddedSettingsRI != null ? class$com$talnetix$app$remote$EmbeddedSettingsRI : (class$com$talnetix$app$remote$EmbeddedSettingsRI = class$("com.talnetix.app.remote.EmbeddedSettingsRI"))).getMethod("getSessionSettings", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            $method_getSignallingIDMap_16 = (class$com$talnetix$app$remote$EmbeddedSettingsRI != null ? class$com$talnetix$app$remote$EmbeddedSettingsRI : (class$com$talnetix$app$remote$EmbeddedSettingsRI = class$("com.talnetix.app.remote.EmbeddedSettingsRI"))).getMethod("getSignallingIDMap", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            $method_getSnifferProviderSettings_17 = (class$com$talnetix$app$remote$EmbeddedSettingsRI != null ? class$com$talnetix$app$remote$EmbeddedSettingsRI : (class$com$talnetix$app$remote$EmbeddedSettingsRI = class$("com.talnetix.app.remote.EmbeddedSettingsRI"))).getMethod("getSnifferProviderSettings", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            $method_getSnmpSettings_18 = (class$com$talnetix$app$remote$EmbeddedSettingsRI != null ? class$com$talnetix$app$remote$EmbeddedSettingsRI : (class$com$talnetix$app$remote$EmbeddedSettingsRI = class$("com.talnetix.app.remote.EmbeddedSettingsRI"))).getMethod("getSnmpSettings", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            $method_getTimeDateSettings_19 = (class$com$talnetix$app$remote$EmbeddedSettingsRI != null ? class$com$talnetix$app$remote$EmbeddedSettingsRI : (class$com$talnetix$app$remote$EmbeddedSettingsRI = class$("com.talnetix.app.remote.EmbeddedSettingsRI"))).getMethod("getTimeDateSettings", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            // The parameter classes are listed in declared order, String then AgentConfiguration,
            // the reverse of the other setters. This must match the Object array built in
            // setAgentConfiguration.
            $method_setAgentConfiguration_20 = (class$com$talnetix$app$remote$EmbeddedSettingsRI != null ? class$com$talnetix$app$remote$EmbeddedSettingsRI : (class$com$talnetix$app$remote$EmbeddedSettingsRI = class$("com.talnetix.app.remote.EmbeddedSettingsRI"))).getMethod("setAgentConfiguration", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$com$talnetix$base$settings$AgentConfiguration != null ? class$com$talnetix$base$settings$AgentConfiguration : (class$com$talnetix$base$settings$AgentConfiguration = class$("com.talnetix.base.settings.AgentConfiguration"))});
            // Looks up the array parameter through the array cache. Its binary name must match
            // AnalogChannelSettings[] exactly, or class$ throws NoClassDefFoundError during
            // initialization.
            $method_setAnalogChannelConfiguration_21 = (class$com$talnetix$app$remote$EmbeddedSettingsRI != null ? class$com$talnetix$app$remote$EmbeddedSettingsRI : (class$com$talnetix$app$remote$EmbeddedSettingsRI = class$("com.talnetix.app.remote.EmbeddedSettingsRI"))).getMethod("setAnalogChannelConfiguration", new Class[]{array$Lcom$talnetix$base$settings$AnalogChannelSettings != null ? array$Lcom$talnetix$base$settings$AnalogChannelSettings : (array$Lcom$talnetix$base$settings$AnalogChannelSettings = class$("[Lcom.talnetix.base.settings.AnalogChannelSettings;")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            $method_setAutoArchiveSettings_22 = (class$com$talnetix$app$remote$EmbeddedSettingsRI != null ? class$com$talnetix$app$remote$EmbeddedSettingsRI : (class$com$talnetix$app$remote$EmbeddedSettingsRI = class$("com.talnetix.app.remote.EmbeddedSettingsRI"))).getMethod("setAutoArchiveSettings", new Class[]{class$com$talnetix$base$settings$AutoArchiveSettings != null ? class$com$talnetix$base$settings$AutoArchiveSettings : (class$com$talnetix$base$settings$AutoArchiveSettings = class$("com.talnetix.base.settings.AutoArchiveSettings")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            $method_setCDRSettings_23 = (class$com$talnetix$app$remote$EmbeddedSettingsRI != null ? class$com$talnetix$app$remote$EmbeddedSettingsRI : (class$com$talnetix$app$remote$EmbeddedSettingsRI = class$("com.talnetix.app.remote.EmbeddedSettingsRI"))).getMethod("setCDRSettings", new Class[]{class$com$talnetix$base$settings$SMDRCollectorSettings != null ? class$com$talnetix$base$settings$SMDRCollectorSettings : (class$com$talnetix$base$settings$SMDRCollectorSettings = class$("com.talnetix.base.settings.SMDRCollectorSettings")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            $method_setChannelConfiguration_24 = (class$com$talnetix$app$remote$EmbeddedSettingsRI != null ? class$com$talnetix$app$remote$EmbeddedSettingsRI : (class$com$talnetix$app$remote$EmbeddedSettingsRI = class$("com.talnetix.app.remote.EmbeddedSettingsRI"))).getMethod("setChannelConfiguration", new Class[]{class$com$talnetix$base$settings$ChannelConfiguration != null ? class$com$talnetix$base$settings$ChannelConfiguration : (class$com$talnetix$base$settings$ChannelConfiguration = class$("com.talnetix.base.settings.ChannelConfiguration")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            // Integer.TYPE names the primitive int parameter. Using the Integer wrapper class
            // instead would find no method and end initialization with NoSuchMethodError.
            $method_setChannelSettings_25 = (class$com$talnetix$app$remote$EmbeddedSettingsRI != null ? class$com$talnetix$app$remote$EmbeddedSettingsRI : (class$com$talnetix$app$remote$EmbeddedSettingsRI = class$("com.talnetix.app.remote.EmbeddedSettingsRI"))).getMethod("setChannelSettings", new Class[]{Integer.TYPE, class$com$talnetix$base$settings$ChannelSettings != null ? class$com$talnetix$base$settings$ChannelSettings : (class$com$talnetix$base$settings$ChannelSettings = class$("com.talnetix.base.settings.ChannelSettings")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            $method_setExtensionConfiguration_26 = (class$com$talnetix$app$remote$EmbeddedSettingsRI != null ? class$com$talnetix$app$remote$EmbeddedSettingsRI : (class$com$talnetix$app$remote$EmbeddedSettingsRI = class$("com.talnetix.app.remote.EmbeddedSettingsRI"))).getMethod("setExtensionConfiguration", new Class[]{class$com$talnetix$base$settings$ExtensionConfiguration != null ? class$com$talnetix$base$settings$ExtensionConfiguration : (class$com$talnetix$base$settings$ExtensionConfiguration = class$("com.talnetix.base.settings.ExtensionConfiguration")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            $method_setGeneralSettings_27 = (class$com$talnetix$app$remote$EmbeddedSettingsRI != null ? class$com$talnetix$app$remote$EmbeddedSettingsRI : (class$com$talnetix$app$remote$EmbeddedSettingsRI = class$("com.talnetix.app.remote.EmbeddedSettingsRI"))).getMethod("setGeneralSettings", new Class[]{class$com$talnetix$base$settings$GeneralSettings != null ? class$com$talnetix$base$settings$GeneralSettings : (class$com$talnetix$base$settings$GeneralSettings = class$("com.talnetix.base.settings.GeneralSettings")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            $method_setISDNProviderSettings_28 = (class$com$talnetix$app$remote$EmbeddedSettingsRI != null ? class$com$talnetix$app$remote$EmbeddedSettingsRI : (class$com$talnetix$app$remote$EmbeddedSettingsRI = class$("com.talnetix.app.remote.EmbeddedSettingsRI"))).getMethod("setISDNProviderSettings", new Class[]{class$com$talnetix$base$settings$ISDNProviderSettings != null ? class$com$talnetix$base$settings$ISDNProviderSettings : (class$com$talnetix$base$settings$ISDNProviderSettings = class$("com.talnetix.base.settings.ISDNProviderSettings")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            // InetInterface is loaded from com.talnetix.os. It is the only parameter class here
            // taken from outside the settings package or java.lang.
            $method_setInetInterface_29 = (class$com$talnetix$app$remote$EmbeddedSettingsRI != null ? class$com$talnetix$app$remote$EmbeddedSettingsRI : (class$com$talnetix$app$remote$EmbeddedSettingsRI = class$("com.talnetix.app.remote.EmbeddedSettingsRI"))).getMethod("setInetInterface", new Class[]{class$com$talnetix$os$InetInterface != null ? class$com$talnetix$os$InetInterface : (class$com$talnetix$os$InetInterface = class$("com.talnetix.os.InetInterface")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            $method_setInternalDialPlan_30 = (class$com$talnetix$app$remote$EmbeddedSettingsRI != null ? class$com$talnetix$app$remote$EmbeddedSettingsRI : (class$com$talnetix$app$remote$EmbeddedSettingsRI = class$("com.talnetix.app.remote.EmbeddedSettingsRI"))).getMethod("setInternalDialPlan", new Class[]{class$com$talnetix$base$settings$InternalDialPlan != null ? class$com$talnetix$base$settings$InternalDialPlan : (class$com$talnetix$base$settings$InternalDialPlan = class$("com.talnetix.base.settings.InternalDialPlan")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            $method_setLicenseSettings_31 = (class$com$talnetix$app$remote$EmbeddedSettingsRI != null ? class$com$talnetix$app$remote$EmbeddedSettingsRI : (class$com$talnetix$app$remote$EmbeddedSettingsRI = class$("com.talnetix.app.remote.EmbeddedSettingsRI"))).getMethod("setLicenseSettings", new Class[]{class$com$talnetix$base$settings$LicenseSettings != null ? class$com$talnetix$base$settings$LicenseSettings : (class$com$talnetix$base$settings$LicenseSettings = class$("com.talnetix.base.settings.LicenseSettings")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            $method_setManualArchiveSettings_32 = (class$com$talnetix$app$remote$EmbeddedSettingsRI != null ? class$com$talnetix$app$remote$EmbeddedSettingsRI : (class$com$talnetix$app$remote$EmbeddedSettingsRI = class$("com.talnetix.app.remote.EmbeddedSettingsRI"))).getMethod("setManualArchiveSettings", new Class[]{class$com$talnetix$base$settings$ManualArchiveSettings != null ? class$com$talnetix$base$settings$ManualArchiveSettings : (class$com$talnetix$base$settings$ManualArchiveSettings = class$("com.talnetix.base.settings.ManualArchiveSettings")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            $method_setRecentCallsSettings_33 = (class$com$talnetix$app$remote$EmbeddedSettingsRI != null ? class$com$talnetix$app$remote$EmbeddedSettingsRI : (class$com$talnetix$app$remote$EmbeddedSettingsRI = class$("com.talnetix.app.remote.EmbeddedSettingsRI"))).getMethod("setRecentCallsSettings", new Class[]{class$com$talnetix$base$settings$RecentCallsSettings != null ? class$com$talnetix$base$settings$RecentCallsSettings : (class$com$talnetix$base$settings$RecentCallsSettings = class$("com.talnetix.base.settings.RecentCallsSettings")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            // This lookup has three parameter classes, InetSettings, RemoteManagerSettings and
            // String, matching setRemoteManagerSettings.
            $method_setRemoteManagerSettings_34 = (class$com$talnetix$app$remote$EmbeddedSettingsRI != null ? class$com$talnetix$app$remote$EmbeddedSettingsRI : (class$com$talnetix$app$remote$EmbeddedSettingsRI = class$("com.talnetix.app.remote.EmbeddedSettingsRI"))).getMethod("setRemoteManagerSettings", new Class[]{class$com$talnetix$base$settings$InetSettings != null ? class$com$talnetix$base$settings$InetSettings : (class$com$talnetix$base$settings$InetSettings = class$("com.talnetix.base.settings.InetSettings")), class$com$talnetix$base$settings$RemoteManagerSettings != null ? class$com$talnetix$base$settings$RemoteManagerSettings : (class$com$talnetix$base$settings$RemoteManagerSettings = class$("com.talnetix.base.settings.RemoteManagerSettings")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            $method_setSearchArchiveSettings_35 = (class$com$talnetix$app$remote$EmbeddedSettingsRI != null ? class$com$talnetix$app$remote$EmbeddedSettingsRI : (class$com$talnetix$app$remote$EmbeddedSettingsRI = class$("com.talnetix.app.remote.EmbeddedSettingsRI"))).getMethod("setSearchArchiveSettings", new Class[]{class$com$talnetix$base$settings$SearchArchiveSettings != null ? class$com$talnetix$base$settings$SearchArchiveSettings : (class$com$talnetix$base$settings$SearchArchiveSettings = class$("com.talnetix.base.settings.SearchArchiveSettings")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            $method_setSessionSettings_36 = (class$com$talnetix$app$remote$EmbeddedSettingsRI != null ? class$com$talnetix$app$remote$EmbeddedSettingsRI : (class$com$talnetix$app$remote$EmbeddedSettingsRI = class$("com.talnetix.app.remote.EmbeddedSettingsRI"))).getMethod("setSessionSettings", new Class[]{class$com$talnetix$base$settings$SessionSettings != null ? class$com$talnetix$base$settings$SessionSettings : (class$com$talnetix$base$settings$SessionSettings = class$("com.talnetix.base.settings.SessionSettings")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            $method_setSignallingIDMap_37 = (class$com$talnetix$app$remote$EmbeddedSettingsRI != null ? class$com$talnetix$app$remote$EmbeddedSettingsRI : (class$com$talnetix$app$remote$EmbeddedSettingsRI = class$("com.talnetix.app.remote.EmbeddedSettingsRI"))).getMethod("setSignallingIDMap", new Class[]{class$com$talnetix$base$settings$SignallingIDMap != null ? class$com$talnetix$base$settings$SignallingIDMap : (class$com$talnetix$base$settings$SignallingIDMap = class$("com.talnetix.base.settings.SignallingIDMap")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            $method_setSnifferProviderSettings_38 = (class$com$talnetix$app$remote$EmbeddedSettingsRI != null ? class$com$talnetix$app$remote$EmbeddedSettingsRI : (class$com$talnetix$app$remote$EmbeddedSettingsRI = class$("com.talnetix.app.remote.EmbeddedSettingsRI"))).getMethod("setSnifferProviderSettings", new Class[]{class$com$talnetix$base$settings$SnifferProviderSettings != null ? class$com$talnetix$base$settings$SnifferProviderSettings : (class$com$talnetix$base$settings$SnifferProviderSettings = class$("com.talnetix.base.settings.SnifferProviderSettings")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            $method_setSnmpSettings_39 = (class$com$talnetix$app$remote$EmbeddedSettingsRI != null ? class$com$talnetix$app$remote$EmbeddedSettingsRI : (class$com$talnetix$app$remote$EmbeddedSettingsRI = class$("com.talnetix.app.remote.EmbeddedSettingsRI"))).getMethod("setSnmpSettings", new Class[]{class$com$talnetix$base$settings$SNMPSettings != null ? class$com$talnetix$base$settings$SNMPSettings : (class$com$talnetix$base$settings$SNMPSettings = class$("com.talnetix.base.settings.SNMPSettings")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            $method_setTimeDateSettings_40 = (class$com$talnetix$app$remote$EmbeddedSettingsRI != null ? class$com$talnetix$app$remote$EmbeddedSettingsRI : (class$com$talnetix$app$remote$EmbeddedSettingsRI = class$("com.talnetix.app.remote.EmbeddedSettingsRI"))).getMethod("setTimeDateSettings", new Class[]{class$com$talnetix$base$settings$TimeDateSettings != null ? class$com$talnetix$base$settings$TimeDateSettings : (class$com$talnetix$base$settings$TimeDateSettings = class$("com.talnetix.base.settings.TimeDateSettings")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
        } catch (NoSuchMethodException e) {
            // A missing method becomes NoSuchMethodError with a fixed message that does not name
            // the method. Class initialization then fails, and later uses of the class in the same
            // JVM fail with NoClassDefFoundError rather than trying again.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }
}
