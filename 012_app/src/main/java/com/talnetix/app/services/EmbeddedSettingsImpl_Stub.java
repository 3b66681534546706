/*
 * Acts as the client-side RMI proxy for EmbeddedSettingsRI. Each of its 37 public methods forwards
 * the call through the inherited RemoteRef to a remote object and does no work locally. A static
 * initializer runs once at class initialization and resolves every forwarded operation into a
 * cached reflective Method, loading each parameter class at most once through loadClass and the
 * Class cache fields. At call time a method packs its arguments into an Object array in declared
 * order, passes it to ref.invoke with the matching Method and a fixed long, and casts the result
 * for getters or ignores it for setters. Runtime, remote and declared exceptions reach the caller
 * unchanged, and any other checked exception is wrapped in UnexpectedException.
 */
package com.talnetix.app.services;

import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.settings.AgentConfiguration;
import com.talnetix.base.settings.AnalogChannelSettings;
import com.talnetix.base.settings.AutoArchiveSettings;
import com.talnetix.base.settings.CDRSettings;
import com.talnetix.base.settings.ChannelConfiguration;
import com.talnetix.base.settings.ChannelSettings;
import com.talnetix.base.settings.ExtensionConfiguration;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.base.settings.ISDNProviderSettings;
import com.talnetix.base.settings.InetSettings;
import com.talnetix.base.settings.InternalDialPlan;
import com.talnetix.base.settings.LicenseSettings;
import com.talnetix.base.settings.ManualArchiveSettings;
import com.talnetix.base.settings.RemoteManagerSettings;
import com.talnetix.base.settings.SNMPSettings;
import com.talnetix.base.settings.SearchArchiveSettings;
import com.talnetix.base.settings.SignallingIDMap;
import com.talnetix.base.settings.SnifferProviderSettings;
import com.talnetix.base.settings.TimeDateSettings;
import com.talnetix.os.InetInterface;
import com.talnetix.os.UpdateException;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Instances declare no fields of their own, so a stub's whole per-instance state is the reference
 * kept by RemoteStub. The Method and Class tables are static, shared by all stubs and never part
 * of a serialized stub.
 */
public final class EmbeddedSettingsImpl_Stub extends RemoteStub
    implements EmbeddedSettingsRI, Remote
{
    /**
     * Serialized stubs carry this stream version, so changing it makes stubs written with the old
     * value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Getter handles, 18 in all, each resolved from EmbeddedSettingsRI with one String parameter.
     * They are assigned only in the static initializer, and each is passed as the Method argument
     * of exactly one forwarding method below.
     */
    private static Method getAgentConfigurationMethod;
    private static Method getAutoArchiveSettingsMethod;
    private static Method getCDRSettingsMethod;
    private static Method getChannelConfigurationMethod;
    private static Method getExtensionConfigurationMethod;
    private static Method getGeneralSettingsMethod;
    private static Method getISDNProviderSettingsMethod;
    private static Method getInetSettingsMethod;
    private static Method getInternalDialPlanMethod;
    private static Method getLicenseHardwareKeyMethod;
    private static Method getLicenseSettingsMethod;
    private static Method getManualArchiveSettingsMethod;
    private static Method getRemoteManagerSettingsMethod;
    private static Method getSearchArchiveSettingsMethod;
    private static Method getSignallingIDMapMethod;
    private static Method getSnifferProviderSettingsMethod;
    private static Method getSnmpSettingsMethod;
    private static Method getTimeDateSettingsMethod;
    /**
     * Setter handles, 19 in all. Their parameter lists differ in length and order, so each lookup
     * below must mirror the interface signature exactly or class initialization fails.
     */
    private static Method setAgentConfigurationMethod;
    private static Method setAnalogChannelConfigurationMethod;
    private static Method setAutoArchiveSettingsMethod;
    private static Method setCDRSettingsMethod;
    private static Method setChannelConfigurationMethod;
    private static Method setChannelSettingsMethod;
    private static Method setExtensionConfigurationMethod;
    private static Method setGeneralSettingsMethod;
    private static Method setISDNProviderSettingsMethod;
    private static Method setInetInterfaceMethod;
    private static Method setInternalDialPlanMethod;
    private static Method setLicenseSettingsMethod;
    private static Method setManualArchiveSettingsMethod;
    private static Method setRemoteManagerSettingsMethod;
    private static Method setSearchArchiveSettingsMethod;
    private static Method setSignallingIDMapMethod;
    private static Method setSnifferProviderSettingsMethod;
    private static Method setSnmpSettingsMethod;
    private static Method setTimeDateSettingsMethod;
    
    /**
     * Class caches used only while the Method table is built. Each starts null and is filled by
     * loadClass the first time a ternary sees it null, so EmbeddedSettingsRI and String, which
     * appear in every lookup, are loaded once each rather than 37 times.
     */
    static Class embeddedSettingsRIClass;
    static Class stringClass;
    static Class agentConfigurationClass;
    /**
     * Holds the array type AnalogChannelSettings[], loaded from its binary array name because
     * Class.forName resolves array classes only in that form.
     */
    static Class analogChannelSettingsArrayClass;
    static Class autoArchiveSettingsClass;
    static Class cdrSettingsClass;
    static Class channelConfigurationClass;
    static Class channelSettingsClass;
    static Class extensionConfigurationClass;
    static Class generalSettingsClass;
    static Class isdnProviderSettingsClass;
    static Class inetInterfaceClass;
    static Class internalDialPlanClass;
    static Class licenseSettingsClass;
    static Class manualArchiveSettingsClass;
    static Class inetSettingsClass;
    static Class remoteManagerSettingsClass;
    static Class searchArchiveSettingsClass;
    static Class signallingIDMapClass;
    static Class snifferProviderSettingsClass;
    static Class snmpSettingsClass;
    static Class timeDateSettingsClass;
    
    static {
	// A failed lookup stops the block at that point and leaves the remaining Method fields null.
	// The Errors raised here or in loadClass propagate out of the initializer, so the class fails
	// to initialize and no stub can be used.
	try {
	    // Getter lookups differ only in method name. The first one loads EmbeddedSettingsRI and
	    // String through the ternaries, and every later lookup reuses the cached Class objects.
	    getAgentConfigurationMethod = 
		((embeddedSettingsRIClass != null) ? embeddedSettingsRIClass : (embeddedSettingsRIClass = loadClass("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("getAgentConfiguration", new Class[] {((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")))});
	    getAutoArchiveSettingsMethod = 
		((embeddedSettingsRIClass != null) ? embeddedSettingsRIClass : (embeddedSettingsRIClass = loadClass("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("getAutoArchiveSettings", new Class[] {((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")))});
	    getCDRSettingsMethod = 
		((embeddedSettingsRIClass != null) ? embeddedSettingsRIClass : (embeddedSettingsRIClass = loadClass("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("getCDRSettings", new Class[] {((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")))});
	    getChannelConfigurationMethod = 
		((embeddedSettingsRIClass != null) ? embeddedSettingsRIClass : (embeddedSettingsRIClass = loadClass("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("getChannelConfiguration", new Class[] {((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")))});
	    getExtensionConfigurationMethod = 
		((embeddedSettingsRIClass != null) ? embeddedSettingsRIClass : (embeddedSettingsRIClass = loadClass("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("getExtensionConfiguration", new Class[] {((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")))});
	    getGeneralSettingsMethod = 
		((embeddedSettingsRIClass != null) ? embeddedSettingsRIClass : (embeddedSettingsRIClass = loadClass("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("getGeneralSettings", new Class[] {((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")))});
	    getISDNProviderSettingsMethod = 
		((embeddedSettingsRIClass != null) ? embeddedSettingsRIClass : (embeddedSettingsRIClass = loadClass("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("getISDNProviderSettings", new Class[] {((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")))});
	    getInetSettingsMethod = 
		((embeddedSettingsRIClass != null) ? embeddedSettingsRIClass : (embeddedSettingsRIClass = loadClass("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("getInetSettings", new Class[] {((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")))});
	    getInternalDialPlanMethod = 
		((embeddedSettingsRIClass != null) ? embeddedSettingsRIClass : (embeddedSettingsRIClass = loadClass("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("getInternalDialPlan", new Class[] {((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")))});
	    getLicenseHardwareKeyMethod = 
		((embeddedSettingsRIClass != null) ? embeddedSettingsRIClass : (embeddedSettingsRIClass = loadClass("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("getLicenseHardwareKey", new Class[] {((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")))});
	    getLicenseSettingsMethod = 
		((embeddedSettingsRIClass != null) ? embeddedSettingsRIClass : (embeddedSettingsRIClass = loadClass("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("getLicenseSettings", new Class[] {((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")))});
	    getManualArchiveSettingsMethod = 
		((embeddedSettingsRIClass != null) ? embeddedSettingsRIClass : (embeddedSettingsRIClass = loadClass("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("getManualArchiveSettings", new Class[] {((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")))});
	    getRemoteManagerSettingsMethod = 
		((embeddedSettingsRIClass != null) ? embeddedSettingsRIClass : (embeddedSettingsRIClass = loadClass("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("getRemoteManagerSettings", new Class[] {((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")))});
	    getSearchArchiveSettingsMethod = 
		((embeddedSettingsRIClass != null) ? embeddedSettingsRIClass : (embeddedSettingsRIClass = loadClass("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("getSearchArchiveSettings", new Class[] {((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")))});
	    getSignallingIDMapMethod = 
		((embeddedSettingsRIClass != null) ? embeddedSettingsRIClass : (embeddedSettingsRIClass = loadClass("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("getSignallingIDMap", new Class[] {((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")))});
	    getSnifferProviderSettingsMethod = 
		((embeddedSettingsRIClass != null) ? embeddedSettingsRIClass : (embeddedSettingsRIClass = loadClass("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("getSnifferProviderSettings", new Class[] {((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")))});
	    getSnmpSettingsMethod = 
		((embeddedSettingsRIClass != null) ? embeddedSettingsRIClass : (embeddedSettingsRIClass = loadClass("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("getSnmpSettings", new Class[] {((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")))});
	    getTimeDateSettingsMethod = 
		((embeddedSettingsRIClass != null) ? embeddedSettingsRIClass : (embeddedSettingsRIClass = loadClass("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("getTimeDateSettings", new Class[] {((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")))});
	    // This is the only setter whose session String comes first; all other setter lookups put
	    // String last. The invoke call in setAgentConfiguration passes its arguments in this same
	    // order.
	    setAgentConfigurationMethod = 
		((embeddedSettingsRIClass != null) ? embeddedSettingsRIClass : (embeddedSettingsRIClass = loadClass("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("setAgentConfiguration", new Class[] {((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))), ((agentConfigurationClass != null) ? agentConfigurationClass : (agentConfigurationClass = loadClass("com.talnetix.base.settings.AgentConfiguration")))});
	    // The array Class must be used here. Looking up with the plain AnalogChannelSettings class
	    // would match no interface method and end in NoSuchMethodError.
	    setAnalogChannelConfigurationMethod = 
		((embeddedSettingsRIClass != null) ? embeddedSettingsRIClass : (embeddedSettingsRIClass = loadClass("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("setAnalogChannelConfiguration", new Class[] {((analogChannelSettingsArrayClass != null) ? analogChannelSettingsArrayClass : (analogChannelSettingsArrayClass = loadClass("[Lcom.talnetix.base.settings.AnalogChannelSettings;"))), ((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")))});
	    setAutoArchiveSettingsMethod = 
		((embeddedSettingsRIClass != null) ? embeddedSettingsRIClass : (embeddedSettingsRIClass = loadClass("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("setAutoArchiveSettings", new Class[] {((autoArchiveSettingsClass != null) ? autoArchiveSettingsClass : (autoArchiveSettingsClass = loadClass("com.talnetix.base.settings.AutoArchiveSettings"))), ((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")))});
	    setCDRSettingsMethod = 
		((embeddedSettingsRIClass != null) ? embeddedSettingsRIClass : (embeddedSettingsRIClass = loadClass("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("setCDRSettings", new Class[] {((cdrSettingsClass != null) ? cdrSettingsClass : (cdrSettingsClass = loadClass("com.talnetix.base.settings.CDRSettings"))), ((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")))});
	    setChannelConfigurationMethod = 
		((embeddedSettingsRIClass != null) ? embeddedSettingsRIClass : (embeddedSettingsRIClass = loadClass("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("setChannelConfiguration", new Class[] {((channelConfigurationClass != null) ? channelConfigurationClass : (channelConfigurationClass = loadClass("com.talnetix.base.settings.ChannelConfiguration"))), ((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")))});
	    // int.class is named directly because a primitive type cannot be loaded with
	    // Class.forName. The lookup therefore matches only an interface parameter of primitive
	    // int, not Integer.
	    setChannelSettingsMethod = 
		((embeddedSettingsRIClass != null) ? embeddedSettingsRIClass : (embeddedSettingsRIClass = loadClass("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("setChannelSettings", new Class[] {int.class, ((channelSettingsClass != null) ? channelSettingsClass : (channelSettingsClass = loadClass("com.talnetix.base.settings.ChannelSettings"))), ((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")))});
	    setExtensionConfigurationMethod = 
		((embeddedSettingsRIClass != null) ? embeddedSettingsRIClass : (embeddedSettingsRIClass = loadClass("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("setExtensionConfiguration", new Class[] {((extensionConfigurationClass != null) ? extensionConfigurationClass : (extensionConfigurationClass = loadClass("com.talnetix.base.settings.ExtensionConfiguration"))), ((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")))});
	    setGeneralSettingsMethod = 
		((embeddedSettingsRIClass != null) ? embeddedSettingsRIClass : (embeddedSettingsRIClass = loadClass("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("setGeneralSettings", new Class[] {((generalSettingsClass != null) ? generalSettingsClass : (generalSettingsClass = loadClass("com.talnetix.base.settings.GeneralSettings"))), ((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")))});
	    setISDNProviderSettingsMethod = 
		((embeddedSettingsRIClass != null) ? embeddedSettingsRIClass : (embeddedSettingsRIClass = loadClass("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("setISDNProviderSettings", new Class[] {((isdnProviderSettingsClass != null) ? isdnProviderSettingsClass : (isdnProviderSettingsClass = loadClass("com.talnetix.base.settings.ISDNProviderSettings"))), ((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")))});
	    setInetInterfaceMethod = 
		((embeddedSettingsRIClass != null) ? embeddedSettingsRIClass : (embeddedSettingsRIClass = loadClass("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("setInetInterface", new Class[] {((inetInterfaceClass != null) ? inetInterfaceClass : (inetInterfaceClass = loadClass("com.talnetix.os.InetInterface"))), ((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")))});
	    setInternalDialPlanMethod = 
		((embeddedSettingsRIClass != null) ? embeddedSettingsRIClass : (embeddedSettingsRIClass = loadClass("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("setInternalDialPlan", new Class[] {((internalDialPlanClass != null) ? internalDialPlanClass : (internalDialPlanClass = loadClass("com.talnetix.base.settings.InternalDialPlan"))), ((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")))});
	    setLicenseSettingsMethod = 
		((embeddedSettingsRIClass != null) ? embeddedSettingsRIClass : (embeddedSettingsRIClass = loadClass("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("setLicenseSettings", new Class[] {((licenseSettingsClass != null) ? licenseSettingsClass : (licenseSettingsClass = loadClass("com.talnetix.base.settings.LicenseSettings"))), ((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")))});
	    setManualArchiveSettingsMethod = 
		((embeddedSettingsRIClass != null) ? embeddedSettingsRIClass : (embeddedSettingsRIClass = loadClass("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("setManualArchiveSettings", new Class[] {((manualArchiveSettingsClass != null) ? manualArchiveSettingsClass : (manualArchiveSettingsClass = loadClass("com.talnetix.base.settings.ManualArchiveSettings"))), ((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")))});
	    // Three parameter types, in the order InetSettings, RemoteManagerSettings, String. The
	    // forwarding method builds its argument array in the same order.
	    setRemoteManagerSettingsMethod = 
		((embeddedSettingsRIClass != null) ? embeddedSettingsRIClass : (embeddedSettingsRIClass = loadClass("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("setRemoteManagerSettings", new Class[] {((inetSettingsClass != null) ? inetSettingsClass : (inetSettingsClass = loadClass("com.talnetix.base.settings.InetSettings"))), ((remoteManagerSettingsClass != null) ? remoteManagerSettingsClass : (remoteManagerSettingsClass = loadClass("com.talnetix.base.settings.RemoteManagerSettings"))), ((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")))});
	    setSearchArchiveSettingsMethod = 
		((embeddedSettingsRIClass != null) ? embeddedSettingsRIClass : (embeddedSettingsRIClass = loadClass("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("setSearchArchiveSettings", new Class[] {((searchArchiveSettingsClass != null) ? searchArchiveSettingsClass : (searchArchiveSettingsClass = loadClass("com.talnetix.base.settings.SearchArchiveSettings"))), ((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")))});
	    setSignallingIDMapMethod = 
		((embeddedSettingsRIClass != null) ? embeddedSettingsRIClass : (embeddedSettingsRIClass = loadClass("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("setSignallingIDMap", new Class[] {((signallingIDMapClass != null) ? signallingIDMapClass : (signallingIDMapClass = loadClass("com.talnetix.base.settings.SignallingIDMap"))), ((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")))});
	    setSnifferProviderSettingsMethod = 
		((embeddedSettingsRIClass != null) ? embeddedSettingsRIClass : (embeddedSettingsRIClass = loadClass("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("setSnifferProviderSettings", new Class[] {((snifferProviderSettingsClass != null) ? snifferProviderSettingsClass : (snifferProviderSettingsClass = loadClass("com.talnetix.base.settings.SnifferProviderSettings"))), ((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")))});
	    setSnmpSettingsMethod = 
		((embeddedSettingsRIClass != null) ? embeddedSettingsRIClass : (embeddedSettingsRIClass = loadClass("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("setSnmpSettings", new Class[] {((snmpSettingsClass != null) ? snmpSettingsClass : (snmpSettingsClass = loadClass("com.talnetix.base.settings.SNMPSettings"))), ((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")))});
	    setTimeDateSettingsMethod = 
		((embeddedSettingsRIClass != null) ? embeddedSettingsRIClass : (embeddedSettingsRIClass = loadClass("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("setTimeDateSettings", new Class[] {((timeDateSettingsClass != null) ? timeDateSettingsClass : (timeDateSettingsClass = loadClass("com.talnetix.base.settings.TimeDateSettings"))), ((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")))});
	} catch (NoSuchMethodException e) {
	    // A static initializer may not throw a checked exception, so the NoSuchMethodException is
	    // replaced by the unchecked NoSuchMethodError.
	    throw new NoSuchMethodError("stub class initialization failed");
	}
    }
    
    /**
     * RemoteStub keeps the supplied RemoteRef in the inherited ref field, and every forwarding
     * method calls invoke on it. A stub built with a null reference would therefore throw
     * NullPointerException on its first call.
     */
    public EmbeddedSettingsImpl_Stub(RemoteRef ref) {
	super(ref);
    }
    
    /**
     * Sends the session string as the only argument and casts the returned object to
     * AgentConfiguration. A null result passes through the cast as null. An object of another type
     * raises ClassCastException, which the RuntimeException catch rethrows unchanged.
     */
    public AgentConfiguration getAgentConfiguration(String session)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    // ref.invoke marshals the argument array, makes the call and returns the unmarshalled
	    // result, or throws whatever the remote side or the transport raised. The long is the
	    // operation number that RemoteRef.invoke takes alongside the Method.
	    Object object = ref.invoke(this, getAgentConfigurationMethod,
				       new Object[] { session }, 
				       2922669900936568561L);
	    return (AgentConfiguration)object;
	} catch (RuntimeException e) {
	    // RuntimeException is caught first so it leaves unchanged. Without this catch, the final
	    // catch of Exception would wrap it in UnexpectedException.
	    throw e;
	} catch (RemoteException e) {
	    // RemoteException, which covers connection and marshalling failures, is likewise kept
	    // ahead of the generic catch so it is not wrapped.
	    throw e;
	} catch (TalnetixSecurityException e) {
	    // Declared in the throws clause, so it reaches the caller exactly as the remote side threw
	    // it.
	    throw e;
	} catch (Exception e) {
	    // Only checked exceptions missing from the throws clause get here. UnexpectedException
	    // extends RemoteException, so the wrapped cause still fits the declared signature and
	    // callers can reach it through getCause.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Forwards like getAgentConfiguration, with its own cached Method and operation number, and
     * casts the result to AutoArchiveSettings. Only runtime, remote and security exceptions pass
     * through unwrapped.
     */
    public AutoArchiveSettings getAutoArchiveSettings(String session)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    Object object = ref.invoke(this, getAutoArchiveSettingsMethod,
				       new Object[] { session }, 
				       -2214710387297173108L);
	    return (AutoArchiveSettings)object;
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
    
    /**
     * Returns the remote CDRSettings cast from the result of invoke. The stub does not inspect the
     * session string; it is sent as given, including null.
     */
    public CDRSettings getCDRSettings(String session)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    Object object = ref.invoke(this, getCDRSettingsMethod,
				       new Object[] { session }, 
				       -8960587071321591297L);
	    return (CDRSettings)object;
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
    
    /**
     * Retrieves ChannelConfiguration through the cached getChannelConfiguration Method. The same
     * type is written back through setChannelConfiguration, whose argument order puts the session
     * string last.
     */
    public ChannelConfiguration getChannelConfiguration(String session)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    Object object = ref.invoke(this, getChannelConfigurationMethod,
				       new Object[] { session }, 
				       8076270231329028191L);
	    return (ChannelConfiguration)object;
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
    
    /**
     * Casts the invoke result to ExtensionConfiguration. The counterpart setExtensionConfiguration
     * takes the object first and the session string second.
     */
    public ExtensionConfiguration getExtensionConfiguration(String session)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    Object object = ref.invoke(this, getExtensionConfigurationMethod,
				       new Object[] { session }, 
				       8064606092624491212L);
	    return (ExtensionConfiguration)object;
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
    
    /**
     * Reads GeneralSettings for the given session. Like every getter here it declares only the
     * security and remote exceptions, so any other checked exception arrives as
     * UnexpectedException.
     */
    public GeneralSettings getGeneralSettings(String session)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    Object object = ref.invoke(this, getGeneralSettingsMethod,
				       new Object[] { session }, 
				       3585139876243428428L);
	    return (GeneralSettings)object;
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
    
    /**
     * Returns ISDNProviderSettings. The session string is sent unchanged, since the stub does no
     * checking of its own.
     */
    public ISDNProviderSettings getISDNProviderSettings(String session)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    Object object = ref.invoke(this, getISDNProviderSettingsMethod,
				       new Object[] { session }, 
				       1718873708682054824L);
	    return (ISDNProviderSettings)object;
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
    
    /**
     * Returns InetSettings. In this stub that type is sent back only as the first argument of
     * setRemoteManagerSettings, while setInetInterface takes an InetInterface instead.
     */
    public InetSettings getInetSettings(String session)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    Object object = ref.invoke(this, getInetSettingsMethod,
				       new Object[] { session }, 
				       -6957320220630461697L);
	    return (InetSettings)object;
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
    
    /**
     * Returns InternalDialPlan cast from the invoke result. setInternalDialPlan sends the same
     * type back with the session string last.
     */
    public InternalDialPlan getInternalDialPlan(String session)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    Object object = ref.invoke(this, getInternalDialPlanMethod,
				       new Object[] { session }, 
				       3901727919589550071L);
	    return (InternalDialPlan)object;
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
    
    /**
     * The one getter whose result is a String rather than a settings object. The value is cast
     * unchanged from the result of invoke, and a null return stays null.
     */
    public String getLicenseHardwareKey(String session)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    Object object = ref.invoke(this, getLicenseHardwareKeyMethod,
				       new Object[] { session }, 
				       -9010291880522850491L);
	    return (String)object;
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
    
    /**
     * Returns LicenseSettings through the same forwarding path. Its Method and operation number
     * are distinct from those of getLicenseHardwareKey, even though both take only the session
     * string.
     */
    public LicenseSettings getLicenseSettings(String session)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    Object object = ref.invoke(this, getLicenseSettingsMethod,
				       new Object[] { session }, 
				       647469748415530463L);
	    return (LicenseSettings)object;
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
    
    /**
     * Returns ManualArchiveSettings. Its setter, unlike setAutoArchiveSettings and
     * setSearchArchiveSettings, declares no BusyException.
     */
    public ManualArchiveSettings getManualArchiveSettings(String session)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    Object object = ref.invoke(this, getManualArchiveSettingsMethod,
				       new Object[] { session }, 
				       2574993165584427095L);
	    return (ManualArchiveSettings)object;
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
    
    /**
     * Returns RemoteManagerSettings on its own, although setRemoteManagerSettings sends
     * InetSettings together with it in one call.
     */
    public RemoteManagerSettings getRemoteManagerSettings(String session)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    Object object = ref.invoke(this, getRemoteManagerSettingsMethod,
				       new Object[] { session }, 
				       -5785234576540281707L);
	    return (RemoteManagerSettings)object;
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
    
    /**
     * Returns SearchArchiveSettings. The cast is the only local processing of the remote result.
     */
    public SearchArchiveSettings getSearchArchiveSettings(String session)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    Object object = ref.invoke(this, getSearchArchiveSettingsMethod,
				       new Object[] { session }, 
				       -7173915750960852403L);
	    return (SearchArchiveSettings)object;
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
    
    /**
     * Returns the SignallingIDMap for the session, cast from the object invoke returns.
     */
    public SignallingIDMap getSignallingIDMap(String session)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    Object object = ref.invoke(this, getSignallingIDMapMethod,
				       new Object[] { session }, 
				       -5215301134474255233L);
	    return (SignallingIDMap)object;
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
    
    /**
     * Returns SnifferProviderSettings. A result of any other type fails the cast with
     * ClassCastException, which is rethrown as it is.
     */
    public SnifferProviderSettings getSnifferProviderSettings(String session)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    Object object = ref.invoke(this, getSnifferProviderSettingsMethod,
				       new Object[] { session }, 
				       8367231282051442545L);
	    return (SnifferProviderSettings)object;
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
    
    /**
     * Casts to the imported SNMPSettings type, although the method name spells Snmp. The Method
     * was looked up by that exact mixed-case name, so the string in the static initializer must
     * track the interface method name.
     */
    public SNMPSettings getSnmpSettings(String session)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    Object object = ref.invoke(this, getSnmpSettingsMethod,
				       new Object[] { session }, 
				       6712477886620109142L);
	    return (SNMPSettings)object;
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
    
    /**
     * Returns TimeDateSettings. Its setter is the only method in this class that also passes
     * SettingsInvalidException through.
     */
    public TimeDateSettings getTimeDateSettings(String session)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    Object object = ref.invoke(this, getTimeDateSettingsMethod,
				       new Object[] { session }, 
				       451277219162824872L);
	    return (TimeDateSettings)object;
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
    
    /**
     * Sends the session first and the configuration second, the reverse of most setters, matching
     * the parameter order used for the Method lookup.
     */
    public void setAgentConfiguration(String session,
				      AgentConfiguration config)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    // The Object that invoke returns is ignored because the interface method is void. A normal
	    // return only means no exception came back.
	    ref.invoke(this, setAgentConfigurationMethod,
		       new Object[] { session, config }, -5504475614427626364L);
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
    
    /**
     * The whole array travels as one element of the argument array and is not spread into separate
     * arguments. A null array is sent as null, and its length is not checked here.
     */
    public void setAnalogChannelConfiguration
	(AnalogChannelSettings[] config, String session)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    ref.invoke(this, setAnalogChannelConfigurationMethod,
		       new Object[] { config, session }, 4661712693587487549L);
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
    
    /**
     * Adds a BusyException catch ahead of the security one, so a BusyException from the remote
     * side reaches the caller unwrapped instead of becoming UnexpectedException.
     */
    public void setAutoArchiveSettings(AutoArchiveSettings settings,
				       String session)
	throws BusyException, TalnetixSecurityException, RemoteException
    {
	try {
	    ref.invoke(this, setAutoArchiveSettingsMethod,
		       new Object[] { settings, session }, -4711223607937244305L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (BusyException e) {
	    throw e;
	} catch (TalnetixSecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Sends CDRSettings, then the session string. A normal return only means the remote method
     * completed without throwing.
     */
    public void setCDRSettings(CDRSettings settings, String session)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    ref.invoke(this, setCDRSettingsMethod,
		       new Object[] { settings, session }, -1285652972048321583L);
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
    
    /**
     * Writes ChannelConfiguration with the session string last. The catch chain is the same as in
     * the getters.
     */
    public void setChannelConfiguration(ChannelConfiguration config,
					  String session)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    ref.invoke(this, setChannelConfigurationMethod,
		       new Object[] { config, session }, 4353995054185472749L);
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
    
    /**
     * The primitive index is boxed with new Integer because an Object array cannot hold an int. No
     * range check is made on the index before it is sent.
     */
    public void setChannelSettings(int index, ChannelSettings settings,
				   String session)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    ref.invoke(this, setChannelSettingsMethod, new Object[] 
		{ new Integer(index), settings, session }, 4336329607383626728L);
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
    
    /**
     * Sends ExtensionConfiguration, then the session string. A declared security exception is
     * rethrown unchanged.
     */
    public void setExtensionConfiguration(ExtensionConfiguration config,
					  String session)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    ref.invoke(this, setExtensionConfigurationMethod,
		       new Object[] { config, session }, -8323400818824901535L);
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
    
    /**
     * Sends GeneralSettings, then the session string, and discards the return value of invoke.
     */
    public void setGeneralSettings(GeneralSettings settings, String session)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    ref.invoke(this, setGeneralSettingsMethod,
		       new Object[] { settings, session }, -9030733264196410401L);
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
    
    /**
     * Sends ISDNProviderSettings followed by the session string. Errors follow the shared catch
     * order.
     */
    public void setISDNProviderSettings(ISDNProviderSettings settings,
					  String session)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    ref.invoke(this, setISDNProviderSettingsMethod,
		       new Object[] { settings, session }, 9075777922368414534L);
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
    
    /**
     * Takes an InetInterface rather than a settings type, and adds an UpdateException catch so
     * that exception reaches the caller unwrapped.
     */
    public void setInetInterface(InetInterface interf, String session)
	throws TalnetixSecurityException, UpdateException, RemoteException
    {
	try {
	    ref.invoke(this, setInetInterfaceMethod,
		       new Object[] { interf, session }, -4539490959974061966L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (TalnetixSecurityException e) {
	    throw e;
	} catch (UpdateException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Sends the InternalDialPlan and the session string. No local check is made on the dial plan
     * before it is marshalled.
     */
    public void setInternalDialPlan(InternalDialPlan dialPlan,
				    String session)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    ref.invoke(this, setInternalDialPlanMethod,
		       new Object[] { dialPlan, session }, 2231092785520431370L);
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
    
    /**
     * Sends LicenseSettings and the session string in that order, matching the two-parameter
     * lookup.
     */
    public void setLicenseSettings(LicenseSettings settings, String session)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    ref.invoke(this, setLicenseSettingsMethod,
		       new Object[] { settings, session }, -2202118362380518376L);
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
    
    /**
     * Sends ManualArchiveSettings and the session string. It declares no BusyException, so its
     * catch chain is the plain four-step one.
     */
    public void setManualArchiveSettings(ManualArchiveSettings settings,
					 String session)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    ref.invoke(this, setManualArchiveSettingsMethod,
		       new Object[] { settings, session }, -3081727775721643327L);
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
    
    /**
     * The only setter with three arguments: InetSettings, RemoteManagerSettings and the session
     * string, packed in that order to match the three-parameter lookup.
     */
    public void setRemoteManagerSettings(InetSettings inetSettings, 
					 RemoteManagerSettings remoteSettings,
					 String session)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    ref.invoke(this, setRemoteManagerSettingsMethod,
		       new Object[] { inetSettings, remoteSettings, session },
		       6382754190275442337L);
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
    
    /**
     * Like setAutoArchiveSettings, catches BusyException before TalnetixSecurityException so it is
     * rethrown unwrapped.
     */
    public void setSearchArchiveSettings(SearchArchiveSettings settings,
					 String session)
	throws BusyException, TalnetixSecurityException, RemoteException
    {
	try {
	    ref.invoke(this, setSearchArchiveSettingsMethod,
		       new Object[] { settings, session }, -5024735124181644246L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (BusyException e) {
	    throw e;
	} catch (TalnetixSecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Sends the SignallingIDMap and the session string, in the same order as the Method lookup
     * that used SignallingIDMap then String.
     */
    public void setSignallingIDMap(SignallingIDMap idMap, String session)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    ref.invoke(this, setSignallingIDMapMethod,
		       new Object[] { idMap, session },8989861211222241992L);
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
    
    /**
     * Sends SnifferProviderSettings and the session string, following the shared forwarding
     * pattern.
     */
    public void setSnifferProviderSettings
	(SnifferProviderSettings settings, String session)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    ref.invoke(this, setSnifferProviderSettingsMethod,
		       new Object[] { settings, session }, 6985697910334471771L);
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
    
    /**
     * The parameter type is SNMPSettings, while the cached Class field is named snmpSettingsClass.
     * Both refer to com.talnetix.base.settings.SNMPSettings.
     */
    public void setSnmpSettings(SNMPSettings settings, String session)
	throws TalnetixSecurityException, RemoteException
    {
	// Sends the settings object and the session string with the operation number for
	// setSnmpSettings. The result is discarded.
	try {
	    ref.invoke(this, setSnmpSettingsMethod,
		       new Object[] { settings, session }, -2033582869249948421L);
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
    
    /**
     * Declares SettingsInvalidException and catches it after RemoteException but before the
     * security exception, so it reaches the caller unwrapped rather than as UnexpectedException.
     */
    public void setTimeDateSettings(TimeDateSettings settings, String session)
	throws SettingsInvalidException, TalnetixSecurityException, 
	       RemoteException
    {
	try {
	    ref.invoke(this, setTimeDateSettingsMethod,
		       new Object[] { settings, session }, -3158910938109294547L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SettingsInvalidException e) {
	    throw e;
	} catch (TalnetixSecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Resolves a class by name through Class.forName, which uses the class loader of this class.
     * It converts ClassNotFoundException into NoClassDefFoundError carrying the same message;
     * being an unchecked Error, that can be raised inside the static initializer expressions
     * without a try block.
     */
    static Class loadClass(String s) {
	try {
	    return Class.forName(s);
	} catch (ClassNotFoundException classnotfoundexception) {
	    throw new NoClassDefFoundError(classnotfoundexception.getMessage());
	}
    }
}
