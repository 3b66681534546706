/*
 * Acts as the client-side proxy for the remote configuration service: each interface method
 * forwards its arguments over RMI and hands back the server's reply or exception. A static
 * initializer looks up the reflective Method object for every operation of
 * TRConfigurationServiceRI once, when the class is first loaded. Each proxy method then passes
 * three things to the inherited RemoteRef: its Method, its arguments packed into an Object array,
 * and a fixed long hash. Reads take only an authKey and cast the returned Object to their declared
 * type, while writes also send a settings value and ignore the result. All methods share one
 * exception policy: runtime exceptions, remote exceptions and the exceptions the interface
 * declares pass through unchanged, and any other checked exception is wrapped in
 * UnexpectedException.
 */
package com.talnetix.app.remote;

import com.talnetix.base.exception.BusyException;
import com.talnetix.base.exception.InvalidSettingsException;
import com.talnetix.base.exception.SecurityException;
import com.talnetix.base.exception.SettingsUpdateException;
import com.talnetix.base.settings.AgentConfiguration;
import com.talnetix.base.settings.AnalogChannelSettings;
import com.talnetix.base.settings.AutoArchiveSettings;
import com.talnetix.base.settings.ChannelConfiguration;
import com.talnetix.base.settings.ExtensionConfiguration;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.base.settings.ISDNProviderSettings;
import com.talnetix.base.settings.InetInterface;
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

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * All fields are static, so the only per-instance state is the RemoteRef that RemoteStub holds.
 * Two stubs built on different refs therefore reach different remote objects but share the same
 * Method lookups. Adding an operation to the interface means adding a field, a lookup in the
 * static block and a proxy method with the matching hash, all together.
 */
public final class TRConfigurationServiceImpl_Stub extends RemoteStub implements TRConfigurationServiceRI, Remote {
    /**
     * Each handle is assigned once in the static initializer and only read afterwards. The numeric
     * suffixes run from 0 to 42 in character-code order of the method names, with uppercase before
     * lowercase, so getISDNProviderSettings comes before getInetSettings.
     */
    private static Method $method_getAgentConfiguration_0;
    private static Method $method_getAutoArchiveSettings_1;
    private static Method $method_getChannelConfiguration_2;
    private static Method $method_getExtensionConfiguration_3;
    private static Method $method_getGeneralSettings_4;
    private static Method $method_getISDNProviderSettings_5;
    private static Method $method_getInetSettings_6;
    private static Method $method_getInternalDialPlan_7;
    private static Method $method_getLicenseHardwareKey_8;
    private static Method $method_getLicenseSettings_9;
    private static Method $method_getManualArchiveSettings_10;
    private static Method $method_getRecentCallsSettings_11;
    private static Method $method_getRemoteManagerSettings_12;
    private static Method $method_getSMDRCollectorSettings_13;
    private static Method $method_getSNMPSettings_14;
    private static Method $method_getSearchArchiveSettings_15;
    private static Method $method_getSessionSettings_16;
    private static Method $method_getSignallingIDMap_17;
    private static Method $method_getSnifferProviderSettings_18;
    private static Method $method_getTimeDateSettings_19;
    /**
     * Holds the handle for removeTemporySettingsFile, spelled as the interface spells it. Like the
     * getters, that method takes only the authKey.
     */
    private static Method $method_removeTemporySettingsFile_20;
    private static Method $method_setAgentConfiguration_21;
    /**
     * This handle is the only one whose second parameter type is an array rather than a single
     * settings object.
     */
    private static Method $method_setAnalogChannelConfiguration_22;
    private static Method $method_setAutoArchiveSettings_23;
    private static Method $method_setExtensionConfiguration_24;
    private static Method $method_setGeneralSettings_25;
    private static Method $method_setISDNProviderSettings_26;
    private static Method $method_setInetInterface_27;
    private static Method $method_setInetSettings_28;
    private static Method $method_setInternalDialPlan_29;
    private static Method $method_setLicenseSettings_30;
    private static Method $method_setManualArchiveSettings_31;
    private static Method $method_setRecentCallsSettings_32;
    private static Method $method_setRemoteManagerSettings_33;
    private static Method $method_setSMDRCollectorSettings_34;
    private static Method $method_setSNMPSettings_35;
    private static Method $method_setSearchArchiveSettings_36;
    private static Method $method_setSessionSettings_37;
    private static Method $method_setSignallingIDMap_38;
    private static Method $method_setSnifferProviderSettings_39;
    private static Method $method_setTimeDateSettings_40;
    private static Method $method_unzipAndLoadSettings_41;
    private static Method $method_zipSettings_42;
    /**
     * When the stub is sent between JVMs as a serialized object, the receiving side compares this
     * value with its own copy of the class. A mismatch makes deserialization fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 2;
    
    static {
        // Doing the lookups here means a mismatch between this stub and the interface surfaces
        // when the class is first initialized, not on the first remote call. Names are resolved
        // with Class.forName through this class's own loader, so the interface and every settings
        // class must be visible to that loader.
        try {
            // getMethod matches a public method by exact name and exact parameter types. Here
            // "getAgentConfiguration" with the single type String resolves the interface's
            // getAgentConfiguration(String). If the interface declared a different parameter type,
            // NoSuchMethodException would go to the handler below.
            $method_getAgentConfiguration_0 = Class.forName("com.talnetix.app.remote.TRConfigurationServiceRI").getMethod("getAgentConfiguration", new Class[] {Class.forName("java.lang.String")});
            $method_getAutoArchiveSettings_1 = Class.forName("com.talnetix.app.remote.TRConfigurationServiceRI").getMethod("getAutoArchiveSettings", new Class[] {Class.forName("java.lang.String")});
            $method_getChannelConfiguration_2 = Class.forName("com.talnetix.app.remote.TRConfigurationServiceRI").getMethod("getChannelConfiguration", new Class[] {Class.forName("java.lang.String")});
            $method_getExtensionConfiguration_3 = Class.forName("com.talnetix.app.remote.TRConfigurationServiceRI").getMethod("getExtensionConfiguration", new Class[] {Class.forName("java.lang.String")});
            $method_getGeneralSettings_4 = Class.forName("com.talnetix.app.remote.TRConfigurationServiceRI").getMethod("getGeneralSettings", new Class[] {Class.forName("java.lang.String")});
            $method_getISDNProviderSettings_5 = Class.forName("com.talnetix.app.remote.TRConfigurationServiceRI").getMethod("getISDNProviderSettings", new Class[] {Class.forName("java.lang.String")});
            $method_getInetSettings_6 = Class.forName("com.talnetix.app.remote.TRConfigurationServiceRI").getMethod("getInetSettings", new Class[] {Class.forName("java.lang.String")});
            $method_getInternalDialPlan_7 = Class.forName("com.talnetix.app.remote.TRConfigurationServiceRI").getMethod("getInternalDialPlan", new Class[] {Class.forName("java.lang.String")});
            $method_getLicenseHardwareKey_8 = Class.forName("com.talnetix.app.remote.TRConfigurationServiceRI").getMethod("getLicenseHardwareKey", new Class[] {Class.forName("java.lang.String")});
            $method_getLicenseSettings_9 = Class.forName("com.talnetix.app.remote.TRConfigurationServiceRI").getMethod("getLicenseSettings", new Class[] {Class.forName("java.lang.String")});
            $method_getManualArchiveSettings_10 = Class.forName("com.talnetix.app.remote.TRConfigurationServiceRI").getMethod("getManualArchiveSettings", new Class[] {Class.forName("java.lang.String")});
            $method_getRecentCallsSettings_11 = Class.forName("com.talnetix.app.remote.TRConfigurationServiceRI").getMethod("getRecentCallsSettings", new Class[] {Class.forName("java.lang.String")});
            $method_getRemoteManagerSettings_12 = Class.forName("com.talnetix.app.remote.TRConfigurationServiceRI").getMethod("getRemoteManagerSettings", new Class[] {Class.forName("java.lang.String")});
            $method_getSMDRCollectorSettings_13 = Class.forName("com.talnetix.app.remote.TRConfigurationServiceRI").getMethod("getSMDRCollectorSettings", new Class[] {Class.forName("java.lang.String")});
            $method_getSNMPSettings_14 = Class.forName("com.talnetix.app.remote.TRConfigurationServiceRI").getMethod("getSNMPSettings", new Class[] {Class.forName("java.lang.String")});
            $method_getSearchArchiveSettings_15 = Class.forName("com.talnetix.app.remote.TRConfigurationServiceRI").getMethod("getSearchArchiveSettings", new Class[] {Class.forName("java.lang.String")});
            $method_getSessionSettings_16 = Class.forName("com.talnetix.app.remote.TRConfigurationServiceRI").getMethod("getSessionSettings", new Class[] {Class.forName("java.lang.String")});
            $method_getSignallingIDMap_17 = Class.forName("com.talnetix.app.remote.TRConfigurationServiceRI").getMethod("getSignallingIDMap", new Class[] {Class.forName("java.lang.String")});
            $method_getSnifferProviderSettings_18 = Class.forName("com.talnetix.app.remote.TRConfigurationServiceRI").getMethod("getSnifferProviderSettings", new Class[] {Class.forName("java.lang.String")});
            $method_getTimeDateSettings_19 = Class.forName("com.talnetix.app.remote.TRConfigurationServiceRI").getMethod("getTimeDateSettings", new Class[] {Class.forName("java.lang.String")});
            // The name has to match the interface character for character, because getMethod does
            // no fuzzy matching.
            $method_removeTemporySettingsFile_20 = Class.forName("com.talnetix.app.remote.TRConfigurationServiceRI").getMethod("removeTemporySettingsFile", new Class[] {Class.forName("java.lang.String")});
            // Setters add a second parameter type. The order in the Class array, String then
            // AgentConfiguration here, must match the interface, and the proxy method below packs
            // its Object array in that same order.
            $method_setAgentConfiguration_21 = Class.forName("com.talnetix.app.remote.TRConfigurationServiceRI").getMethod("setAgentConfiguration", new Class[] {Class.forName("java.lang.String"), Class.forName("com.talnetix.base.settings.AgentConfiguration")});
            // The name beginning with "[L" and ending with ";" is the form Class.forName expects
            // for an array type, so this resolves AnalogChannelSettings[]. Writing the plain class
            // name would look for a single-object parameter and the lookup would fail.
            $method_setAnalogChannelConfiguration_22 = Class.forName("com.talnetix.app.remote.TRConfigurationServiceRI").getMethod("setAnalogChannelConfiguration", new Class[] {Class.forName("java.lang.String"), Class.forName("[Lcom.talnetix.base.settings.AnalogChannelSettings;")});
            $method_setAutoArchiveSettings_23 = Class.forName("com.talnetix.app.remote.TRConfigurationServiceRI").getMethod("setAutoArchiveSettings", new Class[] {Class.forName("java.lang.String"), Class.forName("com.talnetix.base.settings.AutoArchiveSettings")});
            $method_setExtensionConfiguration_24 = Class.forName("com.talnetix.app.remote.TRConfigurationServiceRI").getMethod("setExtensionConfiguration", new Class[] {Class.forName("java.lang.String"), Class.forName("com.talnetix.base.settings.ExtensionConfiguration")});
            $method_setGeneralSettings_25 = Class.forName("com.talnetix.app.remote.TRConfigurationServiceRI").getMethod("setGeneralSettings", new Class[] {Class.forName("java.lang.String"), Class.forName("com.talnetix.base.settings.GeneralSettings")});
            $method_setISDNProviderSettings_26 = Class.forName("com.talnetix.app.remote.TRConfigurationServiceRI").getMethod("setISDNProviderSettings", new Class[] {Class.forName("java.lang.String"), Class.forName("com.talnetix.base.settings.ISDNProviderSettings")});
            $method_setInetInterface_27 = Class.forName("com.talnetix.app.remote.TRConfigurationServiceRI").getMethod("setInetInterface", new Class[] {Class.forName("java.lang.String"), Class.forName("com.talnetix.base.settings.InetInterface")});
            $method_setInetSettings_28 = Class.forName("com.talnetix.app.remote.TRConfigurationServiceRI").getMethod("setInetSettings", new Class[] {Class.forName("java.lang.String"), Class.forName("com.talnetix.base.settings.InetSettings")});
            $method_setInternalDialPlan_29 = Class.forName("com.talnetix.app.remote.TRConfigurationServiceRI").getMethod("setInternalDialPlan", new Class[] {Class.forName("java.lang.String"), Class.forName("com.talnetix.base.settings.InternalDialPlan")});
            $method_setLicenseSettings_30 = Class.forName("com.talnetix.app.remote.TRConfigurationServiceRI").getMethod("setLicenseSettings", new Class[] {Class.forName("java.lang.String"), Class.forName("com.talnetix.base.settings.LicenseSettings")});
            $method_setManualArchiveSettings_31 = Class.forName("com.talnetix.app.remote.TRConfigurationServiceRI").getMethod("setManualArchiveSettings", new Class[] {Class.forName("java.lang.String"), Class.forName("com.talnetix.base.settings.ManualArchiveSettings")});
            $method_setRecentCallsSettings_32 = Class.forName("com.talnetix.app.remote.TRConfigurationServiceRI").getMethod("setRecentCallsSettings", new Class[] {Class.forName("java.lang.String"), Class.forName("com.talnetix.base.settings.RecentCallsSettings")});
            $method_setRemoteManagerSettings_33 = Class.forName("com.talnetix.app.remote.TRConfigurationServiceRI").getMethod("setRemoteManagerSettings", new Class[] {Class.forName("java.lang.String"), Class.forName("com.talnetix.base.settings.RemoteManagerSettings")});
            $method_setSMDRCollectorSettings_34 = Class.forName("com.talnetix.app.remote.TRConfigurationServiceRI").getMethod("setSMDRCollectorSettings", new Class[] {Class.forName("java.lang.String"), Class.forName("com.talnetix.base.settings.SMDRCollectorSettings")});
            $method_setSNMPSettings_35 = Class.forName("com.talnetix.app.remote.TRConfigurationServiceRI").getMethod("setSNMPSettings", new Class[] {Class.forName("java.lang.String"), Class.forName("com.talnetix.base.settings.SNMPSettings")});
            $method_setSearchArchiveSettings_36 = Class.forName("com.talnetix.app.remote.TRConfigurationServiceRI").getMethod("setSearchArchiveSettings", new Class[] {Class.forName("java.lang.String"), Class.forName("com.talnetix.base.settings.SearchArchiveSettings")});
            $method_setSessionSettings_37 = Class.forName("com.talnetix.app.remote.TRConfigurationServiceRI").getMethod("setSessionSettings", new Class[] {Class.forName("java.lang.String"), Class.forName("com.talnetix.base.settings.SessionSettings")});
            $method_setSignallingIDMap_38 = Class.forName("com.talnetix.app.remote.TRConfigurationServiceRI").getMethod("setSignallingIDMap", new Class[] {Class.forName("java.lang.String"), Class.forName("com.talnetix.base.settings.SignallingIDMap")});
            $method_setSnifferProviderSettings_39 = Class.forName("com.talnetix.app.remote.TRConfigurationServiceRI").getMethod("setSnifferProviderSettings", new Class[] {Class.forName("java.lang.String"), Class.forName("com.talnetix.base.settings.SnifferProviderSettings")});
            $method_setTimeDateSettings_40 = Class.forName("com.talnetix.app.remote.TRConfigurationServiceRI").getMethod("setTimeDateSettings", new Class[] {Class.forName("java.lang.String"), Class.forName("com.talnetix.base.settings.TimeDateSettings")});
            // unzipAndLoadSettings and zipSettings, like the getters, are looked up with the
            // authKey String as their only parameter.
            $method_unzipAndLoadSettings_41 = Class.forName("com.talnetix.app.remote.TRConfigurationServiceRI").getMethod("unzipAndLoadSettings", new Class[] {Class.forName("java.lang.String")});
            $method_zipSettings_42 = Class.forName("com.talnetix.app.remote.TRConfigurationServiceRI").getMethod("zipSettings", new Class[] {Class.forName("java.lang.String")});
        } catch (ClassNotFoundException e) {
            // A class that cannot be found becomes NoClassDefFoundError carrying the original
            // message. Because it is an Error, it leaves the static initializer without being
            // wrapped, and the class is marked erroneous. Later uses of the class in the same
            // loader then also fail with NoClassDefFoundError.
            throw new NoClassDefFoundError(e.getMessage());
        } catch (NoSuchMethodException e) {
            // The message is fixed, so the name of the missing method is not carried over from the
            // NoSuchMethodException. To find it, compare the lookups above against the interface.
            throw new NoSuchMethodError(
                "stub class initialization failed");
        }
    }
    
    /**
     * Receives the remote reference that every proxy method uses as ref. The constructor itself
     * performs no checks on it.
     */
    public TRConfigurationServiceImpl_Stub(RemoteRef ref) {
        super(ref);
    }
    
    /**
     * Sends the authKey as the only argument and returns the server's AgentConfiguration. A null
     * reply is returned as null. A reply of any other type raises ClassCastException at the cast
     * inside the try, which the RuntimeException clause rethrows unchanged.
     */
    public AgentConfiguration getAgentConfiguration(String authKey)
            throws SecurityException, RemoteException {
        try {
            // ref.invoke marshals the argument array, waits for the server's reply and returns the
            // unmarshaled result. The long value is the method hash that RMI sends so the server
            // can select the operation. The Method's parameter and return types guide marshaling,
            // so the handle and the hash must describe the same method.
            Object result = ref.invoke(this, $method_getAgentConfiguration_0,
                                       new Object[] {authKey},
                                       2922669900936568561L);
            return (AgentConfiguration) result;
        } catch (RuntimeException e) {
            // Catching RuntimeException first means unchecked failures, including ones the server
            // reports, reach the caller unchanged instead of falling into the Exception clause and
            // being wrapped.
            throw e;
        } catch (RemoteException e) {
            // RemoteException covers transport and marshaling failures. It must be rethrown before
            // the generic clause, because UnexpectedException is itself a RemoteException and
            // re-wrapping would bury the real cause one level deeper.
            throw e;
        } catch (SecurityException e) {
            // This is the imported com.talnetix.base.exception type, not java.lang's. Any declared
            // exception caught at this point must extend neither RuntimeException nor
            // RemoteException. Otherwise this catch is unreachable and the class will not compile.
            throw e;
        } catch (Exception e) {
            // Only checked exceptions that this method does not declare reach this clause.
            // Wrapping them in UnexpectedException, a RemoteException subclass, lets them leave
            // through the throws clause with the original kept as the cause. Errors are not
            // Exceptions and pass through every clause uncaught.
            throw new UnexpectedException("undeclared checked exception",
                                          e);
        }
    }
    
    /**
     * Follows the same invoke, cast and rethrow steps as getAgentConfiguration; only the Method
     * handle, the hash and the return type differ. A change to the shared pattern has to be
     * repeated in every proxy method.
     */
    public AutoArchiveSettings getAutoArchiveSettings(String authKey)
            throws SecurityException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getAutoArchiveSettings_1,
                                       new Object[] {authKey},
                                       -2214710387297173108L);
            // Casting to AutoArchiveSettings is the only place the Object reply gets its type. If
            // the interface's return type changes, this cast and the lookup must change with it.
            return (AutoArchiveSettings) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (SecurityException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                                          e);
        }
    }
    
    /**
     * Returns a ChannelConfiguration. This stub has no setter taking that type; its only
     * channel-related write is setAnalogChannelConfiguration, which takes an array of
     * AnalogChannelSettings.
     */
    public ChannelConfiguration getChannelConfiguration(String authKey)
            throws SecurityException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getChannelConfiguration_2,
                                       new Object[] {authKey},
                                       8076270231329028191L);
            return (ChannelConfiguration) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (SecurityException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                                          e);
        }
    }
    
    /**
     * The stub passes itself as the first invoke argument, which tells the RemoteRef which remote
     * object the call belongs to.
     */
    public ExtensionConfiguration getExtensionConfiguration(String authKey)
            throws SecurityException, RemoteException {
        try {
            Object result = ref.invoke(this,
                                       $method_getExtensionConfiguration_3,
                                       new Object[] {authKey},
                                       8064606092624491212L);
            return (ExtensionConfiguration) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (SecurityException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                                          e);
        }
    }
    
    /**
     * Declares only SecurityException and RemoteException. A server failure reported as any other
     * checked exception therefore arrives as UnexpectedException, and the caller has to call
     * getCause() to see it.
     */
    public GeneralSettings getGeneralSettings(String authKey)
            throws SecurityException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getGeneralSettings_4,
                                       new Object[] {authKey},
                                       3585139876243428428L);
            return (GeneralSettings) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (SecurityException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                                          e);
        }
    }
    
    /**
     * Each call builds a fresh one-element argument array. The stub keeps no per-call state;
     * concurrent calls share only the static Method handles, which are read-only after
     * initialization, and the RemoteRef.
     */
    public ISDNProviderSettings getISDNProviderSettings(String authKey)
            throws SecurityException, RemoteException {
        try {
            Object result = ref.invoke(this,
                                       $method_getISDNProviderSettings_5,
                                       new Object[] {authKey},
                                       1718873708682054824L);
            return (ISDNProviderSettings) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (SecurityException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                                          e);
        }
    }
    
    /**
     * Reads InetSettings. The write side is split between setInetSettings and setInetInterface,
     * and only setInetInterface declares SettingsUpdateException.
     */
    public InetSettings getInetSettings(String authKey)
            throws SecurityException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getInetSettings_6,
                                       new Object[] {authKey},
                                       -6957320220630461697L);
            return (InetSettings) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (SecurityException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                                          e);
        }
    }
    
    /**
     * The stub caches no replies, so every call makes a full round trip. Two calls may return
     * distinct InternalDialPlan objects even when nothing has changed on the server.
     */
    public InternalDialPlan getInternalDialPlan(String authKey)
            throws SecurityException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getInternalDialPlan_7,
                                       new Object[] {authKey},
                                       3901727919589550071L);
            return (InternalDialPlan) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (SecurityException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                                          e);
        }
    }
    
    /**
     * This is the only getter that returns a String instead of a settings object. The cast to
     * String accepts null, so a null reply is returned as null.
     */
    public String getLicenseHardwareKey(String authKey)
            throws SecurityException, RemoteException {
        try {
            Object result = ref.invoke(this,
                                       $method_getLicenseHardwareKey_8,
                                       new Object[] {authKey},
                                       -9010291880522850491L);
            // A non-String reply would throw ClassCastException here, which is rethrown unchanged
            // by the RuntimeException clause.
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (SecurityException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                                          e);
        }
    }
    
    /**
     * A declared SecurityException from the server is rethrown from its own clause as the same
     * object ref.invoke produced. Its message and stack trace are the ones the RMI runtime
     * unmarshaled.
     */
    public LicenseSettings getLicenseSettings(String authKey)
            throws SecurityException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getLicenseSettings_9,
                                       new Object[] {authKey},
                                       647469748415530463L);
            return (LicenseSettings) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (SecurityException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                                          e);
        }
    }
    
    /**
     * Neither this getter nor setManualArchiveSettings declares BusyException. Unlike
     * setAutoArchiveSettings, this path has no clause for it, so such an exception would arrive
     * wrapped in UnexpectedException.
     */
    public ManualArchiveSettings getManualArchiveSettings(String authKey)
            throws SecurityException, RemoteException {
        try {
            Object result = ref.invoke(this,
                                       $method_getManualArchiveSettings_10,
                                       new Object[] {authKey},
                                       2574993165584427095L);
            return (ManualArchiveSettings) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (SecurityException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                                          e);
        }
    }
    
    /**
     * The authKey is forwarded as given. The stub neither checks it nor rejects null.
     */
    public RecentCallsSettings getRecentCallsSettings(String authKey)
            throws SecurityException, RemoteException {
        try {
            Object result = ref.invoke(this,
                                       $method_getRecentCallsSettings_11,
                                       new Object[] {authKey},
                                       4091164578449547541L);
            return (RecentCallsSettings) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (SecurityException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                                          e);
        }
    }
    
    /**
     * When the connection fails before or during the call, ref.invoke throws a RemoteException
     * subclass such as ConnectException or UnmarshalException, which the second clause passes on
     * unchanged.
     */
    public RemoteManagerSettings getRemoteManagerSettings(String authKey)
            throws SecurityException, RemoteException {
        try {
            Object result = ref.invoke(this,
                                       $method_getRemoteManagerSettings_12,
                                       new Object[] {authKey},
                                       -5785234576540281707L);
            return (RemoteManagerSettings) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (SecurityException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                                          e);
        }
    }
    
    /**
     * Uses the handle at suffix 13 together with its own hash. Pairing this hash with another
     * suffix's handle would marshal against one method's types while the server selects another.
     */
    public SMDRCollectorSettings getSMDRCollectorSettings(String authKey)
            throws SecurityException, RemoteException {
        try {
            Object result = ref.invoke(this,
                                       $method_getSMDRCollectorSettings_13,
                                       new Object[] {authKey},
                                       -3077662861825033796L);
            return (SMDRCollectorSettings) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (SecurityException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                                          e);
        }
    }
    
    /**
     * Like every getter, it sends only the authKey, so the array given to ref.invoke here always
     * has exactly one element.
     */
    public SNMPSettings getSNMPSettings(String authKey)
            throws SecurityException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getSNMPSettings_14,
                                       new Object[] {authKey},
                                       726106264399156973L);
            return (SNMPSettings) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (SecurityException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                                          e);
        }
    }
    
    /**
     * An Error thrown from ref.invoke is not an Exception, so none of the clauses below catches it
     * and it propagates as is.
     */
    public SearchArchiveSettings getSearchArchiveSettings(String authKey)
            throws SecurityException, RemoteException {
        try {
            Object result = ref.invoke(this,
                                       $method_getSearchArchiveSettings_15,
                                       new Object[] {authKey},
                                       -7173915750960852403L);
            return (SearchArchiveSettings) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (SecurityException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                                          e);
        }
    }
    
    /**
     * Returns SessionSettings by the same steps. A null reply is passed back to the caller without
     * any check.
     */
    public SessionSettings getSessionSettings(String authKey)
            throws SecurityException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getSessionSettings_16,
                                       new Object[] {authKey},
                                       6629837777352077082L);
            return (SessionSettings) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (SecurityException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                                          e);
        }
    }
    
    /**
     * setSignallingIDMap sends this type back under the parameter name idMap. The stub applies no
     * conversion in either direction.
     */
    public SignallingIDMap getSignallingIDMap(String authKey)
            throws SecurityException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getSignallingIDMap_17,
                                       new Object[] {authKey},
                                       -5215301134474255233L);
            return (SignallingIDMap) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (SecurityException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                                          e);
        }
    }
    
    /**
     * Returns SnifferProviderSettings. The reply type is checked only by the cast, so a mismatched
     * server shows up as ClassCastException rather than as a remote failure.
     */
    public SnifferProviderSettings getSnifferProviderSettings(String authKey)
            throws SecurityException, RemoteException {
        try {
            Object result = ref.invoke(this,
                                       $method_getSnifferProviderSettings_18,
                                       new Object[] {authKey},
                                       8367231282051442545L);
            return (SnifferProviderSettings) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (SecurityException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                                          e);
        }
    }
    
    /**
     * This read declares no InvalidSettingsException; among all the operations here, only
     * setTimeDateSettings does.
     */
    public TimeDateSettings getTimeDateSettings(String authKey)
            throws SecurityException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getTimeDateSettings_19,
                                       new Object[] {authKey},
                                       451277219162824872L);
            return (TimeDateSettings) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (SecurityException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                                          e);
        }
    }
    
    /**
     * A void operation taking only the authKey. Returning without an exception is the caller's
     * only sign that the call completed.
     */
    public void removeTemporySettingsFile(String authKey)
            throws SecurityException, RemoteException {
        try {
            // The result of invoke is not assigned, since a void remote method has nothing to
            // return.
            ref.invoke(this, $method_removeTemporySettingsFile_20,
                       new Object[] {authKey}, 1401836022662789672L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (SecurityException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                                          e);
        }
    }
    
    /**
     * Packs the authKey and the AgentConfiguration into one array, in the order the lookup
     * declared them. A null settings value is not rejected here and is forwarded as null.
     */
    public void setAgentConfiguration(String authKey,
                                      AgentConfiguration settings)
            throws SecurityException, RemoteException {
        try {
            ref.invoke(this, $method_setAgentConfiguration_21,
                       new Object[] {authKey, settings}, -5504475614427626364L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (SecurityException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                                          e);
        }
    }
    
    /**
     * The whole array becomes the second element of the Object array, so it travels as one
     * argument. Empty and null arrays are both forwarded as they are.
     */
    public void setAnalogChannelConfiguration(String authKey,
                                              AnalogChannelSettings[] settings)
            throws SecurityException, RemoteException {
        try {
            ref.invoke(this, $method_setAnalogChannelConfiguration_22,
                       new Object[] {authKey, settings},
                       7390848395246097711L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (SecurityException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                                          e);
        }
    }
    
    /**
     * The only operation with a catch clause for BusyException, so callers receive that exception
     * directly instead of wrapped in UnexpectedException.
     */
    public void setAutoArchiveSettings(String authKey,
                                       AutoArchiveSettings settings)
            throws BusyException, SecurityException, RemoteException {
        try {
            ref.invoke(this, $method_setAutoArchiveSettings_23,
                       new Object[] {authKey, settings},
                       -5621555879180468593L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (BusyException e) {
            throw e;
        } catch (SecurityException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                                          e);
        }
    }
    
    /**
     * Same two-argument pattern. The ExtensionConfiguration is sent as it stands, and any changes
     * the server makes are reported only through exceptions, since the method returns nothing.
     */
    public void setExtensionConfiguration(String authKey,
                                          ExtensionConfiguration settings)
            throws SecurityException, RemoteException {
        try {
            ref.invoke(this, $method_setExtensionConfiguration_24,
                       new Object[] {authKey, settings},
                       -9012036712285730699L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (SecurityException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                                          e);
        }
    }
    
    /**
     * Writes GeneralSettings and discards the invoke result. A thrown SecurityException means the
     * write may not have been applied; the stub itself cannot tell.
     */
    public void setGeneralSettings(String authKey, GeneralSettings settings)
            throws SecurityException, RemoteException {
        try {
            ref.invoke(this, $method_setGeneralSettings_25,
                       new Object[] {authKey, settings},
                       8075242091398373057L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (SecurityException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                                          e);
        }
    }
    
    /**
     * The hash here differs from getISDNProviderSettings', so the read and the write reach
     * different server operations even though they share a settings type.
     */
    public void setISDNProviderSettings(String authKey,
                                        ISDNProviderSettings settings)
            throws SecurityException, RemoteException {
        try {
            ref.invoke(this, $method_setISDNProviderSettings_26,
                       new Object[] {authKey, settings}, 5627778224721181123L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (SecurityException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                                          e);
        }
    }
    
    /**
     * The parameter is named inetInterface rather than settings, and this is the only method that
     * also declares SettingsUpdateException.
     */
    public void setInetInterface(String authKey, InetInterface inetInterface)
            throws SecurityException, SettingsUpdateException, RemoteException {
        try {
            ref.invoke(this, $method_setInetInterface_27,
                       new Object[] {authKey, inetInterface},
                       -6127796451564119266L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (SecurityException e) {
            throw e;
        } catch (SettingsUpdateException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                                          e);
        }
    }
    
    /**
     * Writes a whole InetSettings object, while setInetInterface writes an InetInterface. The two
     * calls use separate handles and hashes.
     */
    public void setInetSettings(String authKey, InetSettings inetSettings)
            throws SecurityException, RemoteException {
        try {
            ref.invoke(this, $method_setInetSettings_28,
                       new Object[] {authKey, inetSettings},
                       -1036694884318811907L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (SecurityException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                                          e);
        }
    }
    
    /**
     * Forwards the InternalDialPlan as the second array element, in the parameter order the lookup
     * at suffix 29 expects.
     */
    public void setInternalDialPlan(String authKey,
                                    InternalDialPlan internalDialPlan)
            throws SecurityException, RemoteException {
        try {
            ref.invoke(this, $method_setInternalDialPlan_29,
                       new Object[] {authKey, internalDialPlan},
                       5521961504291048549L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (SecurityException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                                          e);
        }
    }
    
    /**
     * Sends LicenseSettings. The stub has no separate call for the hardware key on the write side;
     * that key is only read through getLicenseHardwareKey.
     */
    public void setLicenseSettings(String authKey, LicenseSettings settings)
            throws SecurityException, RemoteException {
        try {
            ref.invoke(this, $method_setLicenseSettings_30,
                       new Object[] {authKey, settings},
                       -511685071893010102L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (SecurityException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                                          e);
        }
    }
    
    /**
     * Declares no BusyException, unlike setAutoArchiveSettings, so any such exception from the
     * server would be wrapped in UnexpectedException.
     */
    public void setManualArchiveSettings(String authKey,
                                         ManualArchiveSettings settings)
            throws SecurityException, RemoteException {
        try {
            ref.invoke(this, $method_setManualArchiveSettings_31,
                       new Object[] {authKey, settings},
                       -6519230448269270727L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (SecurityException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                                          e);
        }
    }
    
    /**
     * Writes RecentCallsSettings by the shared pattern. The void result of ref.invoke is ignored.
     */
    public void setRecentCallsSettings(String authKey,
                                       RecentCallsSettings settings)
            throws SecurityException, RemoteException {
        try {
            ref.invoke(this, $method_setRecentCallsSettings_32,
                       new Object[] {authKey, settings}, -5597351316622013910L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (SecurityException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                                          e);
        }
    }
    
    /**
     * If the server reports a runtime failure, the first catch rethrows it unchanged, so callers
     * can see unchecked exceptions from this call as well as the declared ones.
     */
    public void setRemoteManagerSettings(String authKey,
                                         RemoteManagerSettings settings)
            throws SecurityException, RemoteException {
        try {
            ref.invoke(this, $method_setRemoteManagerSettings_33,
                       new Object[] {authKey, settings}, 8116126233378617420L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (SecurityException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                                          e);
        }
    }
    
    /**
     * Sends SMDRCollectorSettings with the authKey. Parameter order in the array must stay authKey
     * first, matching the Class array used in the lookup.
     */
    public void setSMDRCollectorSettings(String authKey,
                                         SMDRCollectorSettings settings)
            throws SecurityException, RemoteException {
        try {
            ref.invoke(this, $method_setSMDRCollectorSettings_34,
                       new Object[] {authKey, settings},
                       -3767030592990631278L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (SecurityException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                                          e);
        }
    }
    
    /**
     * Writes SNMPSettings. Like every setter except three, it declares only SecurityException and
     * RemoteException: the three are setAutoArchiveSettings, setInetInterface and
     * setTimeDateSettings.
     */
    public void setSNMPSettings(String authKey, SNMPSettings settings)
            throws SecurityException, RemoteException {
        try {
            ref.invoke(this, $method_setSNMPSettings_35,
                       new Object[] {authKey, settings}, 5045439603608798107L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (SecurityException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                                          e);
        }
    }
    
    /**
     * Writes SearchArchiveSettings using the handle at suffix 36. Its hash is separate from that
     * of getSearchArchiveSettings.
     */
    public void setSearchArchiveSettings(String authKey,
                                         SearchArchiveSettings settings)
            throws SecurityException, RemoteException {
        try {
            ref.invoke(this, $method_setSearchArchiveSettings_36,
                       new Object[] {authKey, settings},
                       -5179179078593855373L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (SecurityException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                                          e);
        }
    }
    
    /**
     * Sends SessionSettings. A null value for either argument is forwarded without any check by
     * the stub.
     */
    public void setSessionSettings(String authKey, SessionSettings settings)
            throws SecurityException, RemoteException {
        try {
            ref.invoke(this, $method_setSessionSettings_37,
                       new Object[] {authKey, settings}, 8955455302987288952L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (SecurityException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                                          e);
        }
    }
    
    /**
     * The map is passed under the name idMap but is otherwise handled like the other settings
     * arguments.
     */
    public void setSignallingIDMap(String authKey, SignallingIDMap idMap)
            throws SecurityException, RemoteException {
        try {
            ref.invoke(this, $method_setSignallingIDMap_38,
                       new Object[] {authKey, idMap}, 4020601982839221823L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (SecurityException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                                          e);
        }
    }
    
    /**
     * Writes SnifferProviderSettings by the shared two-argument pattern, rethrowing runtime,
     * remote and security exceptions unchanged.
     */
    public void setSnifferProviderSettings(String authKey,
                                           SnifferProviderSettings settings)
            throws SecurityException, RemoteException {
        try {
            ref.invoke(this, $method_setSnifferProviderSettings_39,
                       new Object[] {authKey, settings}, 5412504198449059125L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (SecurityException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                                          e);
        }
    }
    
    /**
     * The only operation declaring InvalidSettingsException. Its dedicated clause lets callers
     * catch it directly.
     */
    public void setTimeDateSettings(String authKey,
                                    TimeDateSettings settings)
            throws InvalidSettingsException, SecurityException, RemoteException {
        try {
            ref.invoke(this, $method_setTimeDateSettings_40,
                       new Object[] {authKey, settings}, -3740986600217854171L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (InvalidSettingsException e) {
            throw e;
        } catch (SecurityException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                                          e);
        }
    }
    
    /**
     * Takes only the authKey and returns nothing. The call ends either normally or with one of the
     * rethrown or wrapped exceptions.
     */
    public void unzipAndLoadSettings(String authKey)
            throws SecurityException, RemoteException {
        try {
            ref.invoke(this, $method_unzipAndLoadSettings_41,
                       new Object[] {authKey}, -1188284690702769536L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (SecurityException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                                          e);
        }
    }
    
    /**
     * Like unzipAndLoadSettings and removeTemporySettingsFile, it sends only the authKey and
     * ignores the invoke result; each of the three uses its own handle and hash.
     */
    public void zipSettings(String authKey)
            throws SecurityException, RemoteException {
        try {
            ref.invoke(this, $method_zipSettings_42,
                       new Object[] {authKey}, 7014873079061793320L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (SecurityException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                                          e);
        }
    }
}
