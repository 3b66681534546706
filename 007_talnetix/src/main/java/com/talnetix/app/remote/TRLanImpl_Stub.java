/*
 * Forwards each TRLanRI call over Java RMI to a remote object through the RemoteRef held in the
 * inherited field ref. The static initializer decides once which of two call paths every method
 * uses. One is the reflective invoke(Remote, Method, Object[], long), given a cached Method, boxed
 * arguments and a per-method hash. The other opens a RemoteCall by index into the operations
 * table, writes the arguments to its stream in parameter order, reads back any result and calls
 * done. Both paths share one rethrow chain, so runtime, remote and declared checked exceptions
 * reach the caller unchanged, and any other checked exception arrives wrapped in
 * UnexpectedException.
 */
package com.talnetix.app.remote;

import java.rmi.Remote;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * RMI stub for the TRLan remote interface.
 * 
 * @see com.talnetix.app.remote.TRLanRI
 */

public final class TRLanImpl_Stub extends RemoteStub implements TRLanRI, Remote
{
    /**
     * Fixed so that serialized instances of this stub stay readable after the class is rebuilt;
     * changing it makes streams written with the old value fail with InvalidClassException.
     */
    private static final long serialVersionUID = 2;

    /**
     * Reflective handle filled in by the static initializer and read only when useNewInvoke is
     * true; the fallback path ignores it and uses index 0 of operations instead.
     */
    private static java.lang.reflect.Method $method_closeRemotePlaybackSession_0;

    /**
     * The numeric suffix on each handle equals the index of the same method in operations, so the
     * handle used by one path and the opnum used by the other always name the same remote method.
     */
    private static java.lang.reflect.Method $method_createRemotePlaybackSession_1;

    private static java.lang.reflect.Method $method_fastFastForward_2;

    private static java.lang.reflect.Method $method_fastForward_3;

    private static java.lang.reflect.Method $method_getChannelsStatus_4;

    private static java.lang.reflect.Method $method_getCurrentCallInfo_5;

    private static java.lang.reflect.Method $method_getCurrentTime_6;

    private static java.lang.reflect.Method $method_getLength_7;

    private static java.lang.reflect.Method $method_getLogEntries_8;

    private static java.lang.reflect.Method $method_getRecorderStatus_9;

    private static java.lang.reflect.Method $method_jumpToTime_10;

    private static java.lang.reflect.Method $method_logon_11;

    private static java.lang.reflect.Method $method_pause_12;

    /**
     * The two play handles differ by parameter list: this one resolves play(String), the next one
     * play(String, long).
     */
    private static java.lang.reflect.Method $method_play_13;

    private static java.lang.reflect.Method $method_play_14;

    private static java.lang.reflect.Method $method_rewind_15;

    private static java.lang.reflect.Method $method_setMonitoringNote_16;

    private static java.lang.reflect.Method $method_startRemoteMonitor_17;

    private static java.lang.reflect.Method $method_stop_18;

    private static java.lang.reflect.Method $method_stopRemoteMonitor_19;

    /**
     * True only when every getMethod lookup in the static initializer succeeded. A single
     * NoSuchMethodException, whether it comes from RemoteRef or from TRLanRI, leaves it false, and
     * every method then takes the operation-table path.
     */
    private static boolean useNewInvoke;

    /**
     * Class objects are cached by the ternaries in the static initializer, so each name goes
     * through loadClass at most once while the class initializes. They are non-final because they
     * are assigned inside those expressions.
     */
    static Class remoteRefClass;

    static Class remoteClass;

    static Class methodClass;

    static Class objectArrayClass;

    /**
     * Re-checked before every TRLanRI lookup below; after the first load each ternary just returns
     * this cached value.
     */
    static Class trLanRIClass;

    /**
     * Shared by every String parameter in the lookups; a method with three String parameters still
     * loads the class only once.
     */
    static Class stringClass;

    // Uses the reflective RemoteRef.invoke(Remote, Method, Object[], long) when available,
    // otherwise falls back to the operation-table call protocol.
    static
    {
        // Every getMethod here throws NoSuchMethodException on a missing signature, and the single
        // catch at the end turns any such miss into the fallback path.
        try
        {
            Class cl;
            // Probes RemoteRef for the four-argument invoke; the Method found is discarded because
            // only the success of the lookup matters.
            cl = ((remoteRefClass != null) ? remoteRefClass
                    : (remoteRefClass = loadClass("java.rmi.server.RemoteRef")));
            // The array type is requested by its binary name because Class.forName needs that form
            // for arrays; long.class is primitive and needs no loading.
            cl
                    .getMethod("invoke", new Class[]{
                    (remoteClass != null) ? remoteClass
                            : (remoteClass = loadClass("java.rmi.Remote")),
                    (methodClass != null) ? methodClass
                            : (methodClass = loadClass("java.lang.reflect.Method")),
                    (objectArrayClass != null) ? objectArrayClass
                            : (objectArrayClass = loadClass("[Ljava.lang.Object;")), long.class });
            // Set before the TRLanRI lookups, so the catch below clears it again if any of them
            // fails.
            useNewInvoke = true;

            // Each lookup from here on matches exact parameter types, with Integer.TYPE and
            // Long.TYPE for primitives. If the interface used Integer instead of int, the lookup
            // would miss and switch the whole class to the fallback path.
            cl = ((trLanRIClass != null) ? trLanRIClass
                    : (trLanRIClass = loadClass("com.talnetix.app.remote.TRLanRI")));
            $method_closeRemotePlaybackSession_0 = cl
                    .getMethod(
                            "closeRemotePlaybackSession",
                            new Class[]{
                            (stringClass != null) ? stringClass
                                    : (stringClass = loadClass("java.lang.String")) });

            cl = ((trLanRIClass != null) ? trLanRIClass
                    : (trLanRIClass = loadClass("com.talnetix.app.remote.TRLanRI")));
            // Parameter order (String, int, String, String) has to match both the interface and
            // entry 1 of operations.
            $method_createRemotePlaybackSession_1 = cl
                    .getMethod(
                            "createRemotePlaybackSession",
                            new Class[]{
                                    (stringClass != null) ? stringClass
                                            : (stringClass = loadClass("java.lang.String")),
                                    Integer.TYPE,
                                    (stringClass != null) ? stringClass
                                            : (stringClass = loadClass("java.lang.String")),
                                    (stringClass != null) ? stringClass
                                            : (stringClass = loadClass("java.lang.String")) });

            cl = ((trLanRIClass != null) ? trLanRIClass
                    : (trLanRIClass = loadClass("com.talnetix.app.remote.TRLanRI")));
            $method_fastFastForward_2 = cl
                    .getMethod(
                            "fastFastForward",
                            new Class[]{
                            (stringClass != null) ? stringClass
                                    : (stringClass = loadClass("java.lang.String")) });

            cl = ((trLanRIClass != null) ? trLanRIClass
                    : (trLanRIClass = loadClass("com.talnetix.app.remote.TRLanRI")));
            $method_fastForward_3 = cl
                    .getMethod(
                            "fastForward",
                            new Class[]{
                            (stringClass != null) ? stringClass
                                    : (stringClass = loadClass("java.lang.String")) });

            cl = ((trLanRIClass != null) ? trLanRIClass
                    : (trLanRIClass = loadClass("com.talnetix.app.remote.TRLanRI")));
            // An empty Class array selects the no-argument form of the method.
            $method_getChannelsStatus_4 = cl.getMethod("getChannelsStatus", new Class[]{});

            cl = ((trLanRIClass != null) ? trLanRIClass
                    : (trLanRIClass = loadClass("com.talnetix.app.remote.TRLanRI")));
            // Integer.TYPE is the primitive int class, matching an int parameter and not an
            // Integer parameter.
            $method_getCurrentCallInfo_5 = cl.getMethod("getCurrentCallInfo",
                    new Class[]{Integer.TYPE});

            cl = ((trLanRIClass != null) ? trLanRIClass
                    : (trLanRIClass = loadClass("com.talnetix.app.remote.TRLanRI")));
            $method_getCurrentTime_6 = cl
                    .getMethod(
                            "getCurrentTime",
                            new Class[]{
                            (stringClass != null) ? stringClass
                                    : (stringClass = loadClass("java.lang.String")) });

            cl = ((trLanRIClass != null) ? trLanRIClass
                    : (trLanRIClass = loadClass("com.talnetix.app.remote.TRLanRI")));
            $method_getLength_7 = cl.getMethod(
                    "getLength",
                    new Class[]{
                    (stringClass != null) ? stringClass
                            : (stringClass = loadClass("java.lang.String")) });

            cl = ((trLanRIClass != null) ? trLanRIClass
                    : (trLanRIClass = loadClass("com.talnetix.app.remote.TRLanRI")));
            $method_getLogEntries_8 = cl.getMethod("getLogEntries", new Class[]{});

            cl = ((trLanRIClass != null) ? trLanRIClass
                    : (trLanRIClass = loadClass("com.talnetix.app.remote.TRLanRI")));
            $method_getRecorderStatus_9 = cl.getMethod("getRecorderStatus", new Class[]{});

            cl = ((trLanRIClass != null) ? trLanRIClass
                    : (trLanRIClass = loadClass("com.talnetix.app.remote.TRLanRI")));
            // (String, long) here must agree with the jumpToTime entry at index 10 of operations.
            $method_jumpToTime_10 = cl
                    .getMethod(
                            "jumpToTime",
                            new Class[]{
                                    (stringClass != null) ? stringClass
                                            : (stringClass = loadClass("java.lang.String")),
                                    Long.TYPE });

            cl = ((trLanRIClass != null) ? trLanRIClass
                    : (trLanRIClass = loadClass("com.talnetix.app.remote.TRLanRI")));
            // Two String parameters, matched in order against logon in the interface.
            $method_logon_11 = cl
                    .getMethod(
                            "logon",
                            new Class[]{
                                    (stringClass != null) ? stringClass
                                            : (stringClass = loadClass("java.lang.String")),
                                    (stringClass != null) ? stringClass
                                            : (stringClass = loadClass("java.lang.String")) });

            cl = ((trLanRIClass != null) ? trLanRIClass
                    : (trLanRIClass = loadClass("com.talnetix.app.remote.TRLanRI")));
            $method_pause_12 = cl
                    .getMethod(
                            "pause",
                            new Class[]{
                            (stringClass != null) ? stringClass
                                    : (stringClass = loadClass("java.lang.String")) });

            cl = ((trLanRIClass != null) ? trLanRIClass
                    : (trLanRIClass = loadClass("com.talnetix.app.remote.TRLanRI")));
            // getMethod picks an overload by its parameter list, so this lookup and the next
            // resolve two different methods that share the name play.
            $method_play_13 = cl.getMethod(
                    "play",
                    new Class[]{
                    (stringClass != null) ? stringClass
                            : (stringClass = loadClass("java.lang.String")) });

            cl = ((trLanRIClass != null) ? trLanRIClass
                    : (trLanRIClass = loadClass("com.talnetix.app.remote.TRLanRI")));
            // The extra Long.TYPE parameter is what separates this handle from the one-argument
            // play handle above.
            $method_play_14 = cl
                    .getMethod(
                            "play",
                            new Class[]{
                                    (stringClass != null) ? stringClass
                                            : (stringClass = loadClass("java.lang.String")),
                                    Long.TYPE });

            cl = ((trLanRIClass != null) ? trLanRIClass
                    : (trLanRIClass = loadClass("com.talnetix.app.remote.TRLanRI")));
            $method_rewind_15 = cl.getMethod(
                    "rewind",
                    new Class[]{
                    (stringClass != null) ? stringClass
                            : (stringClass = loadClass("java.lang.String")) });

            cl = ((trLanRIClass != null) ? trLanRIClass
                    : (trLanRIClass = loadClass("com.talnetix.app.remote.TRLanRI")));
            // The int comes first here, unlike stopRemoteMonitor, where it sits between two
            // Strings.
            $method_setMonitoringNote_16 = cl
                    .getMethod(
                            "setMonitoringNote",
                            new Class[]{
                                    Integer.TYPE,
                                    (stringClass != null) ? stringClass
                                            : (stringClass = loadClass("java.lang.String")),
                                    (stringClass != null) ? stringClass
                                            : (stringClass = loadClass("java.lang.String")) });

            cl = ((trLanRIClass != null) ? trLanRIClass
                    : (trLanRIClass = loadClass("com.talnetix.app.remote.TRLanRI")));
            // Four parameters alternating int and String, in the order that startRemoteMonitor
            // writes them on the fallback path.
            $method_startRemoteMonitor_17 = cl
                    .getMethod(
                            "startRemoteMonitor",
                            new Class[]{
                                    Integer.TYPE,
                                    (stringClass != null) ? stringClass
                                            : (stringClass = loadClass("java.lang.String")),
                                    Integer.TYPE,
                                    (stringClass != null) ? stringClass
                                            : (stringClass = loadClass("java.lang.String")) });

            cl = ((trLanRIClass != null) ? trLanRIClass
                    : (trLanRIClass = loadClass("com.talnetix.app.remote.TRLanRI")));
            $method_stop_18 = cl
                    .getMethod(
                            "stop",
                            new Class[]{
                            (stringClass != null) ? stringClass
                                    : (stringClass = loadClass("java.lang.String")) });

            cl = ((trLanRIClass != null) ? trLanRIClass
                    : (trLanRIClass = loadClass("com.talnetix.app.remote.TRLanRI")));
            // This is the last lookup; it is reached only if all the earlier ones succeeded.
            $method_stopRemoteMonitor_19 = cl
                    .getMethod(
                            "stopRemoteMonitor",
                            new Class[]{
                                    (stringClass != null) ? stringClass
                                            : (stringClass = loadClass("java.lang.String")),
                                    Integer.TYPE,
                                    (stringClass != null) ? stringClass
                                            : (stringClass = loadClass("java.lang.String")) });
        }
        catch (NoSuchMethodException ex)
        {
            // Reached when RemoteRef lacks the reflective invoke or when any TRLanRI lookup
            // misses. Handles assigned before the failure stay set but go unused, because every
            // method tests this flag first.
            useNewInvoke = false;
        }
    }

    /**
     * Signature table for the fallback path. newCall receives this array together with an index,
     * so each entry's position must equal the opnum literal in its method:
     * closeRemotePlaybackSession is 0 and stopRemoteMonitor is 19. Inserting or reordering an
     * entry would move every later index out of step with those literals.
     */
    private static final Operation[] operations = {
            new Operation("void closeRemotePlaybackSession(java.lang.String)"),
            new Operation(
                    "java.lang.String createRemotePlaybackSession(java.lang.String, int, java.lang.String, java.lang.String)"),
            new Operation("void fastFastForward(java.lang.String)"),
            new Operation("void fastForward(java.lang.String)"),
            new Operation("com.talnetix.dom.recorder.ChannelStatus getChannelsStatus()[]"),
            new Operation("com.talnetix.base.recordings.Recording getCurrentCallInfo(int)"),
            new Operation("long getCurrentTime(java.lang.String)"),
            new Operation("long getLength(java.lang.String)"),
            new Operation("java.util.Vector getLogEntries()"),
            new Operation("com.talnetix.dom.status.RecorderStatus getRecorderStatus()"),
            new Operation("void jumpToTime(java.lang.String, long)"),
            new Operation("com.talnetix.base.security.SecurityKey logon(java.lang.String, java.lang.String)"),
            new Operation("void pause(java.lang.String)"), new Operation("void play(java.lang.String)"),
            new Operation("void play(java.lang.String, long)"),
            new Operation("void rewind(java.lang.String)"),
            new Operation("void setMonitoringNote(int, java.lang.String, java.lang.String)"),
            new Operation("void startRemoteMonitor(int, java.lang.String, int, java.lang.String)"),
            new Operation("void stop(java.lang.String)"),
            new Operation("void stopRemoteMonitor(java.lang.String, int, java.lang.String)")
    };

    /**
     * Passed to every newCall on the fallback path to identify the interface to the remote side;
     * the number is not meant to be read for meaning.
     */
    private static final long interfaceHash = 1137688062781005727L;

    /**
     * Leaves ref unset; RemoteObject's readObject fills the reference in when a stub is read back
     * from a stream.
     */
    public TRLanImpl_Stub()
    {
        super();
    }

    /**
     * Every remote method below dereferences ref, so the reference passed here must be non-null
     * before any call is made.
     */
    public TRLanImpl_Stub(RemoteRef ref)
    {
        super(ref);
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, so the static
     * initializer needs no throws clause. A missing class aborts class initialization instead of
     * being silently skipped.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException ex)
        {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Void call with one String argument. The reflective path sends it as a one-element array; the
     * fallback path writes it as an object and reads nothing back.
     */
    public void closeRemotePlaybackSession(String $param_String_1) throws java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                // The long literal is this method's hash, which the reference sends with the call;
                // it must belong to the same method as the handle beside it.
                ref.invoke(this, $method_closeRemotePlaybackSession_0, new Object[]{$param_String_1},
                        7310245802044807587L);
            }
            else
            {
                // Index 0 selects the closeRemotePlaybackSession entry of operations.
                RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
                try
                {
                    java.io.ObjectOutput out = call.getOutputStream();
                    out.writeObject($param_String_1);
                }
                catch (java.io.IOException ex)
                {
                    // Wrapping stream failures in MarshalException, a RemoteException, lets them
                    // leave through the RemoteException clause below instead of being wrapped a
                    // second time.
                    throw new java.rmi.MarshalException("error marshalling arguments", ex);
                }
                // Sends the call and waits for the reply. A server-side exception is rethrown from
                // here and runs through the catch chain.
                ref.invoke(call);
                // Releases the call after a normal return; because it is not in a finally block,
                // it runs only when invoke did not throw.
                ref.done(call);
            }
        }
        catch (RuntimeException ex)
        {
            // Unchecked exceptions are caught first so that the final catch of Exception cannot
            // wrap them.
            throw ex;
        }
        catch (java.rmi.RemoteException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            // Only checked exceptions that the method does not declare reach this clause, and they
            // are wrapped so the throws clause still holds.
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Returns a String computed remotely. TalnetixSecurityException, TooManySessionsException and
     * FileNotFoundException each have their own rethrow clause, so the caller sees them exactly as
     * the server raised them.
     */
    public String createRemotePlaybackSession(String $param_String_1, int $param_int_2, String $param_String_3,
            String $param_String_4) throws com.talnetix.base.security.TalnetixSecurityException,
            com.talnetix.tech.util.TooManySessionsException, java.io.FileNotFoundException, java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                // The int is boxed because the argument array holds objects: ("s", 3, "a", "b")
                // travels as {"s", Integer 3, "a", "b"}.
                Object $result = ref.invoke(this, $method_createRemotePlaybackSession_1, new Object[]{$param_String_1,
                        new Integer($param_int_2), $param_String_3, $param_String_4}, -3459897946970703420L);
                // A null reply stays null through the cast. A reply of another type throws
                // ClassCastException, which leaves through the RuntimeException clause.
                return ((String) $result);
            }
            else
            {
                // Index 1 matches the four-argument createRemotePlaybackSession signature in
                // operations.
                RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
                try
                {
                    java.io.ObjectOutput out = call.getOutputStream();
                    out.writeObject($param_String_1);
                    // The stream order is object, int, object, object, and the receiving side
                    // reads in that same order, so these four writes must not be reordered.
                    out.writeInt($param_int_2);
                    out.writeObject($param_String_3);
                    out.writeObject($param_String_4);
                }
                catch (java.io.IOException ex)
                {
                    throw new java.rmi.MarshalException("error marshalling arguments", ex);
                }
                // Runs only after all arguments are written; it sends them and blocks until the
                // reply can be read.
                ref.invoke(call);
                String $result;
                try
                {
                    java.io.ObjectInput in = call.getInputStream();
                    // readObject returns Object, so the cast fixes the return type; a cast failure
                    // escapes unwrapped as a RuntimeException.
                    $result = (String) in.readObject();
                }
                catch (java.io.IOException ex)
                {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                catch (ClassNotFoundException ex)
                {
                    // A return type whose class cannot be found on this side is reported exactly
                    // like a stream failure.
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                finally
                {
                    // Placed in finally so the call is released even when reading the result
                    // throws.
                    ref.done(call);
                }
                return $result;
            }
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (java.rmi.RemoteException ex)
        {
            throw ex;
        }
        catch (com.talnetix.base.security.TalnetixSecurityException ex)
        {
            // Rethrown as-is; the only order constraint among these clauses is that the catch of
            // Exception stays last.
            throw ex;
        }
        catch (com.talnetix.tech.util.TooManySessionsException ex)
        {
            throw ex;
        }
        catch (java.io.FileNotFoundException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Same shape as closeRemotePlaybackSession; only the handle, the hash and index 2 differ.
     */
    public void fastFastForward(String $param_String_1) throws java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                // The hash literal ties this call to fastFastForward on the remote side,
                // separately from fastForward.
                ref.invoke(this, $method_fastFastForward_2, new Object[]{$param_String_1}, 3346509811734090624L);
            }
            else
            {
                // Index 2 is the "void fastFastForward(java.lang.String)" entry.
                RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
                try
                {
                    java.io.ObjectOutput out = call.getOutputStream();
                    out.writeObject($param_String_1);
                }
                catch (java.io.IOException ex)
                {
                    throw new java.rmi.MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ref.done(call);
            }
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (java.rmi.RemoteException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Differs from fastFastForward only by name on this side; the separate handle, hash and index
     * 3 keep the two apart in the call.
     */
    public void fastForward(String $param_String_1) throws java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                ref.invoke(this, $method_fastForward_3, new Object[]{$param_String_1}, 4699801208964305201L);
            }
            else
            {
                // Index 3, the fastForward entry of operations.
                RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
                try
                {
                    java.io.ObjectOutput out = call.getOutputStream();
                    out.writeObject($param_String_1);
                }
                catch (java.io.IOException ex)
                {
                    throw new java.rmi.MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ref.done(call);
            }
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (java.rmi.RemoteException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * No arguments, so the reflective path passes null instead of an array, and the fallback path
     * never opens the output stream.
     */
    public com.talnetix.dom.recorder.ChannelStatus[] getChannelsStatus() throws java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                // A null argument array stands for zero parameters in the reflective invoke.
                Object $result = ref.invoke(this, $method_getChannelsStatus_4, null, -8196018546991800406L);
                return ((com.talnetix.dom.recorder.ChannelStatus[]) $result);
            }
            else
            {
                // With nothing to write, newCall is followed directly by invoke.
                RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
                ref.invoke(call);
                com.talnetix.dom.recorder.ChannelStatus[] $result;
                try
                {
                    java.io.ObjectInput in = call.getInputStream();
                    // The whole array arrives as one object; null and an empty array are both
                    // returned exactly as received.
                    $result = (com.talnetix.dom.recorder.ChannelStatus[]) in.readObject();
                }
                catch (java.io.IOException ex)
                {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                catch (ClassNotFoundException ex)
                {
                    // Raised when a ChannelStatus class cannot be resolved while the reply is
                    // read.
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                finally
                {
                    ref.done(call);
                }
                return $result;
            }
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (java.rmi.RemoteException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Sends a single int and returns the Recording deserialized from the reply.
     */
    public com.talnetix.base.recordings.Recording getCurrentCallInfo(int $param_int_1) throws java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                // The key is boxed for the object array, so 42 travels as Integer 42.
                Object $result = ref.invoke(this, $method_getCurrentCallInfo_5,
                        new Object[]{new Integer($param_int_1)}, 1298469183166360722L);
                return ((com.talnetix.base.recordings.Recording) $result);
            }
            else
            {
                RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
                try
                {
                    java.io.ObjectOutput out = call.getOutputStream();
                    // writeInt puts the raw int on the stream instead of a serialized Integer,
                    // matching the int parameter of entry 5.
                    out.writeInt($param_int_1);
                }
                catch (java.io.IOException ex)
                {
                    throw new java.rmi.MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                com.talnetix.base.recordings.Recording $result;
                try
                {
                    java.io.ObjectInput in = call.getInputStream();
                    // A null reply is returned as null; the cast only fails for a non-null object
                    // of another type.
                    $result = (com.talnetix.base.recordings.Recording) in.readObject();
                }
                catch (java.io.IOException ex)
                {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                catch (ClassNotFoundException ex)
                {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                finally
                {
                    ref.done(call);
                }
                return $result;
            }
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (java.rmi.RemoteException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Returns a primitive long. The reflective path receives it boxed and unboxes it; the fallback
     * path reads eight raw bytes.
     */
    public long getCurrentTime(String $param_String_1) throws java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                Object $result = ref.invoke(this, $method_getCurrentTime_6, new Object[]{$param_String_1},
                        -2267783217113236449L);
                // The reference hands back the primitive result as a Long, so a result of 1500
                // arrives as Long 1500 and is returned as 1500L.
                return ((Long) $result).longValue();
            }
            else
            {
                RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
                try
                {
                    java.io.ObjectOutput out = call.getOutputStream();
                    out.writeObject($param_String_1);
                }
                catch (java.io.IOException ex)
                {
                    throw new java.rmi.MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                long $result;
                try
                {
                    java.io.ObjectInput in = call.getInputStream();
                    // readLong cannot throw ClassNotFoundException, which is why only IOException
                    // is caught around it.
                    $result = in.readLong();
                }
                catch (java.io.IOException ex)
                {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                finally
                {
                    // The call is released in finally even if the reply is too short to hold a
                    // long.
                    ref.done(call);
                }
                return $result;
            }
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (java.rmi.RemoteException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Same flow as getCurrentTime under opnum 7: String in, raw long out.
     */
    public long getLength(String $param_String_1) throws java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                Object $result = ref.invoke(this, $method_getLength_7, new Object[]{$param_String_1},
                        -1600517576309561828L);
                // Unboxes the Long result from the reflective path in the same way as
                // getCurrentTime.
                return ((Long) $result).longValue();
            }
            else
            {
                RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);
                try
                {
                    java.io.ObjectOutput out = call.getOutputStream();
                    out.writeObject($param_String_1);
                }
                catch (java.io.IOException ex)
                {
                    throw new java.rmi.MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                long $result;
                try
                {
                    java.io.ObjectInput in = call.getInputStream();
                    $result = in.readLong();
                }
                catch (java.io.IOException ex)
                {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                finally
                {
                    ref.done(call);
                }
                return $result;
            }
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (java.rmi.RemoteException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Declares IOException besides RemoteException. Because RemoteException extends IOException,
     * the single IOException clause below rethrows both unchanged.
     */
    public java.util.Vector getLogEntries() throws java.io.IOException, java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                // A null argument array again stands for no parameters.
                Object $result = ref.invoke(this, $method_getLogEntries_8, null, 4670547217759391227L);
                // Cast to the raw Vector type, so the element types are not checked here.
                return ((java.util.Vector) $result);
            }
            else
            {
                RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);
                ref.invoke(call);
                java.util.Vector $result;
                try
                {
                    java.io.ObjectInput in = call.getInputStream();
                    // The reply is read as one object and cast without checking its elements.
                    $result = (java.util.Vector) in.readObject();
                }
                catch (java.io.IOException ex)
                {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                catch (ClassNotFoundException ex)
                {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                finally
                {
                    ref.done(call);
                }
                return $result;
            }
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (java.io.IOException ex)
        {
            // Also catches RemoteException, MarshalException and UnmarshalException, all of which
            // extend IOException, so none of them is wrapped.
            throw ex;
        }
        catch (Exception ex)
        {
            // Only checked exceptions outside the IOException tree reach this wrapping clause.
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * No-argument call returning a RecorderStatus, built like getChannelsStatus but under opnum 9.
     */
    public com.talnetix.dom.status.RecorderStatus getRecorderStatus() throws java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                Object $result = ref.invoke(this, $method_getRecorderStatus_9, null, 3728752459415378631L);
                return ((com.talnetix.dom.status.RecorderStatus) $result);
            }
            else
            {
                // Opens the call at index 9 and invokes it at once, since there are no arguments
                // to write.
                RemoteCall call = ref.newCall(this, operations, 9, interfaceHash);
                ref.invoke(call);
                com.talnetix.dom.status.RecorderStatus $result;
                try
                {
                    java.io.ObjectInput in = call.getInputStream();
                    // A reply that is not a RecorderStatus fails the cast and escapes as
                    // ClassCastException.
                    $result = (com.talnetix.dom.status.RecorderStatus) in.readObject();
                }
                catch (java.io.IOException ex)
                {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                catch (ClassNotFoundException ex)
                {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                finally
                {
                    ref.done(call);
                }
                return $result;
            }
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (java.rmi.RemoteException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Sends a String followed by a long. The reflective path boxes the long to Long; the fallback
     * path writes it raw after the String.
     */
    public void jumpToTime(String $param_String_1, long $param_long_2) throws java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                // The long is boxed for the object array, so 90000 travels as Long 90000.
                ref.invoke(this, $method_jumpToTime_10, new Object[]{$param_String_1, new Long($param_long_2)},
                        -1649227277857158250L);
            }
            else
            {
                RemoteCall call = ref.newCall(this, operations, 10, interfaceHash);
                try
                {
                    java.io.ObjectOutput out = call.getOutputStream();
                    out.writeObject($param_String_1);
                    // Written second to match the (String, long) order of entry 10; writeLong
                    // emits eight bytes with no type information.
                    out.writeLong($param_long_2);
                }
                catch (java.io.IOException ex)
                {
                    throw new java.rmi.MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ref.done(call);
            }
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (java.rmi.RemoteException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Sends two Strings and returns a SecurityKey; a TalnetixSecurityException from the server is
     * rethrown unchanged.
     */
    public com.talnetix.base.security.SecurityKey logon(String $param_String_1, String $param_String_2)
            throws com.talnetix.base.security.TalnetixSecurityException, java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                // Both Strings go into the argument array in parameter order.
                Object $result = ref.invoke(this, $method_logon_11, new Object[]{$param_String_1, $param_String_2},
                        -2065176072875088404L);
                return ((com.talnetix.base.security.SecurityKey) $result);
            }
            else
            {
                RemoteCall call = ref.newCall(this, operations, 11, interfaceHash);
                try
                {
                    java.io.ObjectOutput out = call.getOutputStream();
                    // The first write holds the first parameter. Swapping these two writes would
                    // swap the values on the receiving side, because both are plain Strings.
                    out.writeObject($param_String_1);
                    out.writeObject($param_String_2);
                }
                catch (java.io.IOException ex)
                {
                    throw new java.rmi.MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                com.talnetix.base.security.SecurityKey $result;
                try
                {
                    java.io.ObjectInput in = call.getInputStream();
                    // A null key from the remote side is returned as null without error.
                    $result = (com.talnetix.base.security.SecurityKey) in.readObject();
                }
                catch (java.io.IOException ex)
                {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                catch (ClassNotFoundException ex)
                {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                finally
                {
                    // Released in finally so a failed read of the key does not keep the call open.
                    ref.done(call);
                }
                return $result;
            }
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (java.rmi.RemoteException ex)
        {
            throw ex;
        }
        catch (com.talnetix.base.security.TalnetixSecurityException ex)
        {
            // Listed after RemoteException; the two exception types are separate, so either order
            // would compile.
            throw ex;
        }
        catch (Exception ex)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * One-String void call under index 12, with the same marshalling as play and stop.
     */
    public void pause(String $param_String_1) throws java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                ref.invoke(this, $method_pause_12, new Object[]{$param_String_1}, 930384658938698884L);
            }
            else
            {
                // Index 12, the pause entry of operations.
                RemoteCall call = ref.newCall(this, operations, 12, interfaceHash);
                try
                {
                    java.io.ObjectOutput out = call.getOutputStream();
                    out.writeObject($param_String_1);
                }
                catch (java.io.IOException ex)
                {
                    throw new java.rmi.MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ref.done(call);
            }
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (java.rmi.RemoteException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * The one-argument play; it uses handle _13 and index 13, so it never collides with
     * play(String, long).
     */
    public void play(String $param_String_1) throws java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                ref.invoke(this, $method_play_13, new Object[]{$param_String_1}, 5308641331500003843L);
            }
            else
            {
                // Index 13 must stay next to index 14, matching the order of the two play entries
                // in operations.
                RemoteCall call = ref.newCall(this, operations, 13, interfaceHash);
                try
                {
                    java.io.ObjectOutput out = call.getOutputStream();
                    out.writeObject($param_String_1);
                }
                catch (java.io.IOException ex)
                {
                    throw new java.rmi.MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ref.done(call);
            }
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (java.rmi.RemoteException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * The two-argument play; the extra long selects handle _14, its own hash and index 14.
     */
    public void play(String $param_String_1, long $param_long_2) throws java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                // The long is boxed here just as in jumpToTime, but the different hash sends the
                // call to play.
                ref.invoke(this, $method_play_14, new Object[]{$param_String_1, new Long($param_long_2)},
                        8152777353402660642L);
            }
            else
            {
                RemoteCall call = ref.newCall(this, operations, 14, interfaceHash);
                try
                {
                    java.io.ObjectOutput out = call.getOutputStream();
                    out.writeObject($param_String_1);
                    // The long follows the String, matching the parameter order of entry 14.
                    out.writeLong($param_long_2);
                }
                catch (java.io.IOException ex)
                {
                    throw new java.rmi.MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ref.done(call);
            }
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (java.rmi.RemoteException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * One-String void call under index 15.
     */
    public void rewind(String $param_String_1) throws java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                // The hash literal is the only thing besides the handle that identifies rewind in
                // the reflective call.
                ref.invoke(this, $method_rewind_15, new Object[]{$param_String_1}, -9146106772866145349L);
            }
            else
            {
                RemoteCall call = ref.newCall(this, operations, 15, interfaceHash);
                try
                {
                    java.io.ObjectOutput out = call.getOutputStream();
                    out.writeObject($param_String_1);
                }
                catch (java.io.IOException ex)
                {
                    throw new java.rmi.MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ref.done(call);
            }
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (java.rmi.RemoteException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Sends an int and then two Strings. TalnetixSecurityException has its own rethrow clause; any
     * other checked exception is wrapped.
     */
    public void setMonitoringNote(int $param_int_1, String $param_String_2, String $param_String_3)
            throws com.talnetix.base.security.TalnetixSecurityException, java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                // The int leads the array, so (7, "x", "y") travels as {Integer 7, "x", "y"}.
                ref.invoke(this, $method_setMonitoringNote_16, new Object[]{new Integer($param_int_1), $param_String_2,
                        $param_String_3}, 8236711976750729468L);
            }
            else
            {
                RemoteCall call = ref.newCall(this, operations, 16, interfaceHash);
                try
                {
                    java.io.ObjectOutput out = call.getOutputStream();
                    // The int is written first, as the first item, to match "void
                    // setMonitoringNote(int, java.lang.String, java.lang.String)".
                    out.writeInt($param_int_1);
                    out.writeObject($param_String_2);
                    out.writeObject($param_String_3);
                }
                catch (java.io.IOException ex)
                {
                    throw new java.rmi.MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ref.done(call);
            }
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (java.rmi.RemoteException ex)
        {
            throw ex;
        }
        catch (com.talnetix.base.security.TalnetixSecurityException ex)
        {
            // A security failure raised by the server reaches the caller as the same exception
            // object that the reference produced.
            throw ex;
        }
        catch (Exception ex)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Four arguments alternating int and String. Four declared checked exceptions each get their
     * own rethrow clause, so none of them is wrapped in UnexpectedException.
     */
    public void startRemoteMonitor(int $param_int_1, String $param_String_2, int $param_int_3, String $param_String_4)
            throws com.talnetix.base.security.TalnetixSecurityException,
            com.talnetix.dom.monitoring.MonitorOffChannelException,
            com.talnetix.dom.monitoring.MonitoringDisabledException,
            com.talnetix.tech.util.TooManySessionsException, java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                // Both ints are boxed separately: (1, "a", 2, "b") becomes {Integer 1, "a",
                // Integer 2, "b"}.
                ref.invoke(this, $method_startRemoteMonitor_17, new Object[]{new Integer($param_int_1),
                        $param_String_2, new Integer($param_int_3), $param_String_4}, -720394179079487702L);
            }
            else
            {
                // Index 17, the startRemoteMonitor entry.
                RemoteCall call = ref.newCall(this, operations, 17, interfaceHash);
                try
                {
                    java.io.ObjectOutput out = call.getOutputStream();
                    // The writes alternate int and object exactly as the parameters do; reading
                    // them back depends on this order.
                    out.writeInt($param_int_1);
                    out.writeObject($param_String_2);
                    out.writeInt($param_int_3);
                    out.writeObject($param_String_4);
                }
                catch (java.io.IOException ex)
                {
                    throw new java.rmi.MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ref.done(call);
            }
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (java.rmi.RemoteException ex)
        {
            throw ex;
        }
        catch (com.talnetix.base.security.TalnetixSecurityException ex)
        {
            // The clauses for the monitoring-specific and session-limit exceptions follow, each
            // rethrowing without change.
            throw ex;
        }
        catch (com.talnetix.dom.monitoring.MonitorOffChannelException ex)
        {
            throw ex;
        }
        catch (com.talnetix.dom.monitoring.MonitoringDisabledException ex)
        {
            throw ex;
        }
        catch (com.talnetix.tech.util.TooManySessionsException ex)
        {
            // The last declared exception; the catch of Exception below handles anything
            // undeclared.
            throw ex;
        }
        catch (Exception ex)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * One-String void call under index 18.
     */
    public void stop(String $param_String_1) throws java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                ref.invoke(this, $method_stop_18, new Object[]{$param_String_1}, -1941243546222654391L);
            }
            else
            {
                // Index 18 is the stop entry, the one just before stopRemoteMonitor.
                RemoteCall call = ref.newCall(this, operations, 18, interfaceHash);
                try
                {
                    java.io.ObjectOutput out = call.getOutputStream();
                    out.writeObject($param_String_1);
                }
                catch (java.io.IOException ex)
                {
                    throw new java.rmi.MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ref.done(call);
            }
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (java.rmi.RemoteException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Sends a String, an int and a String, so the int is the middle write. Only RemoteException is
     * declared, so any other checked exception from the call is wrapped.
     */
    public void stopRemoteMonitor(String $param_String_1, int $param_int_2, String $param_String_3)
            throws java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                // The int is boxed in the middle position: ("a", 5, "b") travels as {"a", Integer
                // 5, "b"}.
                ref.invoke(this, $method_stopRemoteMonitor_19, new Object[]{$param_String_1, new Integer($param_int_2),
                        $param_String_3}, -6224803092925902652L);
            }
            else
            {
                // Index 19 is the last entry of operations.
                RemoteCall call = ref.newCall(this, operations, 19, interfaceHash);
                try
                {
                    java.io.ObjectOutput out = call.getOutputStream();
                    out.writeObject($param_String_1);
                    // The raw int sits between the two object writes, matching the parameter order
                    // of entry 19.
                    out.writeInt($param_int_2);
                    out.writeObject($param_String_3);
                }
                catch (java.io.IOException ex)
                {
                    throw new java.rmi.MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                // Runs only when invoke returned normally, the same as in the other void methods.
                ref.done(call);
            }
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (java.rmi.RemoteException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            // This wrapping is the only way an undeclared checked exception can leave this method.
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }
}
