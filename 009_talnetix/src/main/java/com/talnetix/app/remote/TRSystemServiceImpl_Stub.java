/*
 * Client-side proxy for the system service: each interface method is sent over RMI through the
 * inherited RemoteRef instead of running locally. The static initializer looks up the
 * java.lang.reflect.Method for each of the ten interface methods once and stores it in a field.
 * Every call then passes that Method, its arguments boxed into an Object array, and the method's
 * hash to ref.invoke. Results are cast back to the declared return type and declared exceptions
 * are rethrown unchanged. Any other checked exception is wrapped in UnexpectedException, so
 * callers only see what the interface declares.
 */
package com.talnetix.app.remote;

import com.talnetix.app.bom.SystemStatus;
import com.talnetix.base.exception.SecurityException;
import com.talnetix.base.security.SecurityKey;
import com.talnetix.dom.recorder.ChannelStatus;

import java.io.IOException;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Vector;

/**
 * Client-side RMI stub for the remote system service.
 */
public final class TRSystemServiceImpl_Stub extends RemoteStub 
        implements TRSystemServiceRI, Remote {
 
    /**
     * Fixed serialization version for the stub, since RemoteStub instances are serializable and
     * stubs reach clients in serialized form.
     */
    private static final long serialVersionUID = 2L;
    /**
     * One Method per interface method, all filled in by the static initializer and shared by every
     * stub instance.
     */
    private static Method $method_getCLogEntries_0;
    private static Method $method_getChannelsStatus_1;
    private static Method $method_getJLogEntries_2;
    private static Method $method_getSystemStatus_3;
    private static Method $method_getTime_4;
    private static Method $method_logon_5;
    private static Method $method_ping_6;
    private static Method $method_removeSmdrParser_7;
    private static Method $method_restart_8;
    private static Method $method_shutdown_9;
 
    /**
     * Class objects cached on first need: each lookup below uses the field when it is non-null and
     * otherwise loads the class and stores it, so each name is loaded at most once during
     * initialization.
     */
    static Class class$com$talnetix$app$remote$TRSystemServiceRI;
    static Class class$java$lang$String;

    static {
        try {
            // getCLogEntries is looked up by name plus the parameter types String and int.
            // Integer.TYPE is the primitive int class, so a lookup with Integer.class would not
            // find the method and would end in NoSuchMethodException.
            $method_getCLogEntries_0 = (class$com$talnetix$app$remote$TRSystemServiceRI != null 
                    ? class$com$talnetix$app$remote$TRSystemServiceRI 
                    : (class$com$talnetix$app$remote$TRSystemServiceRI = loadClass("com.talnetix.app.remote.TRSystemServiceRI"))
                    ).getMethod("getCLogEntries", 
                            new Class[] { 
                                class$java$lang$String != null
                                        ? class$java$lang$String
                                        : (class$java$lang$String = loadClass("java.lang.String")), 
                                Integer.TYPE });
            $method_getChannelsStatus_1 = (class$com$talnetix$app$remote$TRSystemServiceRI != null 
                    ? class$com$talnetix$app$remote$TRSystemServiceRI
                    : (class$com$talnetix$app$remote$TRSystemServiceRI = loadClass("com.talnetix.app.remote.TRSystemServiceRI"))
                    ).getMethod("getChannelsStatus", 
                            new Class[] { 
                                class$java$lang$String != null
                                        ? class$java$lang$String
                                        : (class$java$lang$String = loadClass("java.lang.String")) });
            $method_getJLogEntries_2 = (class$com$talnetix$app$remote$TRSystemServiceRI != null
                    ? class$com$talnetix$app$remote$TRSystemServiceRI 
                    : (class$com$talnetix$app$remote$TRSystemServiceRI = loadClass("com.talnetix.app.remote.TRSystemServiceRI"))
                    ).getMethod("getJLogEntries", 
                            new Class[] { 
                                class$java$lang$String != null
                                        ? class$java$lang$String
                                        : (class$java$lang$String = loadClass("java.lang.String")), 
                                Integer.TYPE });
            $method_getSystemStatus_3 = (class$com$talnetix$app$remote$TRSystemServiceRI != null 
                    ? class$com$talnetix$app$remote$TRSystemServiceRI
                    : (class$com$talnetix$app$remote$TRSystemServiceRI = loadClass("com.talnetix.app.remote.TRSystemServiceRI"))
                    ).getMethod("getSystemStatus", 
                            new Class[] { 
                                class$java$lang$String != null
                                        ? class$java$lang$String
                                        : (class$java$lang$String = loadClass("java.lang.String")) });
            $method_getTime_4 = (class$com$talnetix$app$remote$TRSystemServiceRI != null 
                    ? class$com$talnetix$app$remote$TRSystemServiceRI
                    : (class$com$talnetix$app$remote$TRSystemServiceRI = loadClass("com.talnetix.app.remote.TRSystemServiceRI"))
                    ).getMethod("getTime", 
                            new Class[] { 
                                class$java$lang$String != null
                                        ? class$java$lang$String
                                        : (class$java$lang$String = loadClass("java.lang.String")) });
            // logon takes two String parameters, so the cached String class appears twice in its
            // parameter array, as it does for removeSmdrParser.
            $method_logon_5 = (class$com$talnetix$app$remote$TRSystemServiceRI != null 
                    ? class$com$talnetix$app$remote$TRSystemServiceRI
                    : (class$com$talnetix$app$remote$TRSystemServiceRI = loadClass("com.talnetix.app.remote.TRSystemServiceRI"))
                    ).getMethod("logon", 
                            new Class[] { 
                                class$java$lang$String != null
                                        ? class$java$lang$String
                                        : (class$java$lang$String = loadClass("java.lang.String")), 
                                class$java$lang$String != null
                                        ? class$java$lang$String
                                        : (class$java$lang$String = loadClass("java.lang.String")) });
            // ping has no parameters, so it is looked up with an empty Class array.
            $method_ping_6 = (class$com$talnetix$app$remote$TRSystemServiceRI != null 
                    ? class$com$talnetix$app$remote$TRSystemServiceRI
                    : (class$com$talnetix$app$remote$TRSystemServiceRI = loadClass("com.talnetix.app.remote.TRSystemServiceRI"))
                    ).getMethod("ping", new Class[0]);
            $method_removeSmdrParser_7 = (class$com$talnetix$app$remote$TRSystemServiceRI != null 
                    ? class$com$talnetix$app$remote$TRSystemServiceRI
                    : (class$com$talnetix$app$remote$TRSystemServiceRI = loadClass("com.talnetix.app.remote.TRSystemServiceRI"))
                    ).getMethod("removeSmdrParser", 
                            new Class[] { 
                                class$java$lang$String != null
                                        ? class$java$lang$String
                                        : (class$java$lang$String = loadClass("java.lang.String")), 
                                class$java$lang$String != null
                                        ? class$java$lang$String
                                        : (class$java$lang$String = loadClass("java.lang.String")) });
            $method_restart_8 = (class$com$talnetix$app$remote$TRSystemServiceRI != null 
                    ? class$com$talnetix$app$remote$TRSystemServiceRI
                    : (class$com$talnetix$app$remote$TRSystemServiceRI = loadClass("com.talnetix.app.remote.TRSystemServiceRI"))
                    ).getMethod("restart", 
                            new Class[] { 
                                class$java$lang$String != null
                                        ? class$java$lang$String
                                        : (class$java$lang$String = loadClass("java.lang.String")) });
            $method_shutdown_9 = (class$com$talnetix$app$remote$TRSystemServiceRI != null 
                    ? class$com$talnetix$app$remote$TRSystemServiceRI 
                    : (class$com$talnetix$app$remote$TRSystemServiceRI = loadClass("com.talnetix.app.remote.TRSystemServiceRI"))
                    ).getMethod("shutdown", 
                            new Class[] { 
                                class$java$lang$String != null
                                        ? class$java$lang$String 
                                        : (class$java$lang$String = loadClass("java.lang.String")) });
        } catch (NoSuchMethodException ex) {
            // A missing method makes class initialization fail with this Error. Because it is
            // already an Error it propagates unwrapped, and later uses of the class then fail with
            // NoClassDefFoundError.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }
 
    /**
     * The RemoteRef is kept in the inherited ref field and carries every call to the server object
     * it refers to.
     */
    public TRSystemServiceImpl_Stub(RemoteRef reference) {
        super(reference);
    }
 
    /**
     * Static initializers cannot throw checked exceptions, so ClassNotFoundException is turned
     * into NoClassDefFoundError with the same message.
     */
    static Class loadClass(String typeName) {
        try {
            return Class.forName(typeName);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
 
    public Vector getCLogEntries(String securityKey, int logEntryCnt) 
            throws SecurityException, IOException, RemoteException {
        try {
            // The int count is boxed because invoke takes an Object array, and the Method's
            // parameter types tell RMI to marshal it as a primitive int. The long argument is the
            // method hash that the server uses to pick which method to run.
            Object object = ref.invoke(this, $method_getCLogEntries_0,
                    new Object[] { securityKey, new Integer(logEntryCnt) },
                    2764238694953805236L);
            // If the server returns an object of another type, the cast throws ClassCastException,
            // a RuntimeException that the clauses below pass through.
            return (Vector)object;
        } catch (RuntimeException ex) {
            throw ex;
        } catch (SecurityException ex) {
            throw ex;
        } catch (IOException ex) {
            // RemoteException is a subclass of IOException, so this clause also rethrows transport
            // failures, which is why this method has no separate RemoteException clause.
            throw ex;
        } catch (Exception ex) {
            // Reached only by checked exceptions that the interface does not declare;
            // UnexpectedException is itself a RemoteException, so it fits the throws clause.
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
 
    public ChannelStatus[] getChannelsStatus(String securityKey) 
            throws SecurityException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getChannelsStatus_1,
                    new Object[] { securityKey },
                    -8182742052469541234L);
            return (ChannelStatus[])object;
        } catch (RuntimeException ex) {
            // RuntimeException is caught first, so unchecked errors from the call pass through
            // before the final Exception clause could wrap them.
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (SecurityException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
 
    }
 
    public Vector getJLogEntries(String securityKey, int logEntryCnt) 
            throws SecurityException, IOException, RemoteException {
        try {
            // Same marshalling as getCLogEntries, but invoke receives the getJLogEntries Method
            // and its own hash, so the server runs the J log variant.
            Object object = ref.invoke(this, $method_getJLogEntries_2, 
                    new Object[] { securityKey, new Integer(logEntryCnt) }, 
                    5985835450477698944L);
            return (Vector)object;
        } catch (RuntimeException ex) {
            throw ex;
        } catch (SecurityException ex) {
            throw ex;
        } catch (IOException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
 
    public SystemStatus getSystemStatus(String securityKey)
            throws SecurityException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getSystemStatus_3, 
                    new Object[] { securityKey }, -3029659465402100922L);
            // A null result casts to null without error, so callers must allow for it.
            return (SystemStatus)object;
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (SecurityException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
 
    public String getTime(String securityKey) 
            throws SecurityException, RemoteException {
        try {
            // The returned String is whatever the server formatted; no parsing happens on this
            // side.
            Object object = ref.invoke(this, $method_getTime_4, 
                    new Object[] { securityKey }, 6366937637986229599L);
            return (String)object;
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (SecurityException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
 
    public SecurityKey logon(String pin, String userName) 
            throws SecurityException, RemoteException {
        try {
            // pin and userName are sent in that order to match the parameter order of the
            // looked-up logon Method; swapping them here would send the pin as the user name.
            Object object = ref.invoke(this, $method_logon_5,
                    new Object[] { pin, userName }, -7288466158348330553L);
            return (SecurityKey) object;
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (SecurityException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
 
    public void ping() throws RemoteException {
        try {
            // A null argument array is passed because ping takes no parameters.
            ref.invoke(this, $method_ping_6, null, 5866401369815527589L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
 
    public void removeSmdrParser(String securityKey, String parserName)
            throws SecurityException, RemoteException {
        try {
            // Void methods ignore the return value of invoke, so only an exception reports
            // failure.
            ref.invoke(this, $method_removeSmdrParser_7, 
                    new Object[] { securityKey, parserName }, -5831649431578502608L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (SecurityException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
 
    public void restart(String securityKey) 
            throws SecurityException, RemoteException {
        try {
            // restart and shutdown differ here only in the Method and hash they send; mixing up
            // the two would make the server perform the other action.
            ref.invoke(this, $method_restart_8, new Object[] { securityKey }, -4179368474160842221L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (SecurityException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
 
    public void shutdown(String securityKey) 
            throws SecurityException, RemoteException {
        try {
            // The server schedules its shutdown on a delayed thread before replying, so a normal
            // return here does not mean the server has already stopped.
            ref.invoke(this, $method_shutdown_9, new Object[] { securityKey }, -5716185735791416779L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (SecurityException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
}
