/*
 * Serves incoming remote calls on the server side by turning each call into an invocation on a
 * TRLanImpl object. dispatch first settles which method is meant, either from a method hash or
 * from a method number checked against the interface hash. It then reads that method's arguments
 * from the call's input stream in their declared order and releases the stream. Next it invokes
 * the server method, opens the result stream and writes any return value. Case numbers in
 * dispatch, the hash-to-number table and the order of the operations array must all agree, because
 * the same index names the same method in all three.
 */
package com.talnetix.app.remote;

import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

/*
 * Class: TRLanImpl_Skel Description: RMI Skeleton file for TRLanImpl
 */
public final class TRLanImpl_Skel implements Skeleton {
	/**
	 * Method signatures indexed exactly as the case numbers in dispatch: index 0 is
	 * closeRemotePlaybackSession and index 19 is stopRemoteMonitor. The two play overloads are
	 * told apart only by position, 13 for play(String) and 14 for play(String, long), so
	 * reordering or inserting an entry shifts every later case.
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
			new Operation("void play(java.lang.String, long)"), new Operation("void rewind(java.lang.String)"),
			new Operation("void setMonitoringNote(int, java.lang.String, java.lang.String)"),
			new Operation("void startRemoteMonitor(int, java.lang.String, int, java.lang.String)"),
			new Operation("void stop(java.lang.String)"),
			new Operation("void stopRemoteMonitor(java.lang.String, int, java.lang.String)") };

	/**
	 * Checked only when the caller supplies a non-negative method number; any other value makes
	 * dispatch throw SkeletonMismatchException before any argument is read.
	 */
	private static final long interfaceHash = 1137688062781005727L;

	/**
	 * Two addressing modes reach the same switch: a negative methodNum means the hash picks the
	 * method, otherwise methodNum is used directly. Exceptions thrown by the server method are not
	 * caught here and leave dispatch after the input stream is already released.
	 */
	public void dispatch(Remote remote, RemoteCall call, int methodNum, long hash) throws Exception {
		// Each recognised hash constant is mapped to the index of the same method in operations,
		// so the chain below follows array order from 0 to 19.
		if (methodNum < 0) {
			if (hash == 7310245802044807587L) {
				methodNum = 0;
			} else if (hash == -3459897946970703420L) {
				methodNum = 1;
			} else if (hash == 3346509811734090624L) {
				methodNum = 2;
			} else if (hash == 4699801208964305201L) {
				methodNum = 3;
			} else if (hash == -8196018546991800406L) {
				methodNum = 4;
			} else if (hash == 1298469183166360722L) {
				methodNum = 5;
			} else if (hash == -2267783217113236449L) {
				methodNum = 6;
			} else if (hash == -1600517576309561828L) {
				methodNum = 7;
			} else if (hash == 4670547217759391227L) {
				methodNum = 8;
			} else if (hash == 3728752459415378631L) {
				methodNum = 9;
			} else if (hash == -1649227277857158250L) {
				methodNum = 10;
			} else if (hash == -2065176072875088404L) {
				methodNum = 11;
			} else if (hash == 930384658938698884L) {
				methodNum = 12;
			} else if (hash == 5308641331500003843L) {
				methodNum = 13;
			} else if (hash == 8152777353402660642L) {
				methodNum = 14;
			} else if (hash == -9146106772866145349L) {
				methodNum = 15;
			} else if (hash == 8236711976750729468L) {
				methodNum = 16;
			} else if (hash == -720394179079487702L) {
				methodNum = 17;
			} else if (hash == -1941243546222654391L) {
				methodNum = 18;
			} else if (hash == -6224803092925902652L) {
				methodNum = 19;
			} else {
				// An unknown hash is rejected before the input stream is touched and before any
				// server method runs.
				throw new UnmarshalException("invalid method hash");
			}
		} else {
			// In this branch the method number itself is not range-checked; a value such as 25
			// passes the interface hash test and is only rejected by the switch default.
			if (hash != interfaceHash)
				throw new SkeletonMismatchException("interface hash mismatch");
		}
		// Throws ClassCastException if the exported object is not a TRLanImpl, before any
		// arguments are read.
		TRLanImpl server = (TRLanImpl) remote;
		// Every case follows one fixed sequence: read the arguments, release the input stream,
		// call the server, then call getResultStream(true). Void methods write nothing after that
		// call.
		switch (methodNum) {
		case 0: {
			java.lang.String $param_String_1;
			try {
				// Arguments must be read in exactly the order the caller wrote them, since the
				// stream carries no field names; reading in another order yields wrong values or
				// an IOException.
				java.io.ObjectInput in = call.getInputStream();
				$param_String_1 = (java.lang.String) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				// Runs whether or not reading succeeded, so the input stream is always released
				// before the server method is called or an UnmarshalException leaves.
				call.releaseInputStream();
			}
			// If this call throws, getResultStream is never reached here and the exception
			// propagates out of dispatch.
			server.closeRemotePlaybackSession($param_String_1);
			try {
				// For a void method the stream is still opened with true to mark a normal return,
				// even though nothing is written to it.
				call.getResultStream(true);
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 1: {
			java.lang.String $param_String_1;
			int $param_int_2;
			java.lang.String $param_String_3;
			java.lang.String $param_String_4;
			try {
				java.io.ObjectInput in = call.getInputStream();
				$param_String_1 = (java.lang.String) in.readObject();
				// Primitive arguments use readInt rather than readObject, so the order String,
				// int, String, String must match the caller's writes exactly.
				$param_int_2 = in.readInt();
				$param_String_3 = (java.lang.String) in.readObject();
				$param_String_4 = (java.lang.String) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			java.lang.String $result = server.createRemotePlaybackSession($param_String_1, $param_int_2, $param_String_3,
					$param_String_4);
			try {
				java.io.ObjectOutput out = call.getResultStream(true);
				// writeObject also handles a null return, so an absent session key still reaches
				// the caller as null.
				out.writeObject($result);
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 2: {
			java.lang.String $param_String_1;
			try {
				java.io.ObjectInput in = call.getInputStream();
				$param_String_1 = (java.lang.String) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.fastFastForward($param_String_1);
			try {
				call.getResultStream(true);
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 3: {
			java.lang.String $param_String_1;
			try {
				java.io.ObjectInput in = call.getInputStream();
				$param_String_1 = (java.lang.String) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.fastForward($param_String_1);
			try {
				call.getResultStream(true);
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 4: {
			// getChannelsStatus takes no arguments, so the input stream is released without being
			// read. The same pattern appears in cases 8 and 9.
			call.releaseInputStream();
			com.talnetix.dom.recorder.ChannelStatus[] $result = server.getChannelsStatus();
			try {
				java.io.ObjectOutput out = call.getResultStream(true);
				// The whole ChannelStatus array is written as one object; each element must be
				// serializable or the write fails with an IOException, reported as a
				// MarshalException.
				out.writeObject($result);
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 5: {
			int $param_int_1;
			try {
				java.io.ObjectInput in = call.getInputStream();
				// Only readInt is called here and it cannot raise ClassNotFoundException, so this
				// case has no catch for it, unlike the String-reading cases.
				$param_int_1 = in.readInt();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			com.talnetix.base.recordings.Recording $result = server.getCurrentCallInfo($param_int_1);
			try {
				java.io.ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 6: {
			java.lang.String $param_String_1;
			try {
				java.io.ObjectInput in = call.getInputStream();
				$param_String_1 = (java.lang.String) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			long $result = server.getCurrentTime($param_String_1);
			try {
				java.io.ObjectOutput out = call.getResultStream(true);
				// A primitive long result is written with writeLong, so the caller must read it
				// back with readLong, not readObject.
				out.writeLong($result);
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 7: {
			java.lang.String $param_String_1;
			try {
				java.io.ObjectInput in = call.getInputStream();
				$param_String_1 = (java.lang.String) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			long $result = server.getLength($param_String_1);
			try {
				java.io.ObjectOutput out = call.getResultStream(true);
				out.writeLong($result);
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 8: {
			call.releaseInputStream();
			// The Vector is sent as is; a non-serializable element makes writeObject fail and
			// becomes a MarshalException after getLogEntries has already run.
			java.util.Vector $result = server.getLogEntries();
			try {
				java.io.ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 9: {
			call.releaseInputStream();
			com.talnetix.dom.status.RecorderStatus $result = server.getRecorderStatus();
			try {
				java.io.ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 10: {
			java.lang.String $param_String_1;
			long $param_long_2;
			try {
				java.io.ObjectInput in = call.getInputStream();
				$param_String_1 = (java.lang.String) in.readObject();
				// The String session key is read first and the long offset second, matching the
				// jumpToTime(String, long) signature.
				$param_long_2 = in.readLong();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.jumpToTime($param_String_1, $param_long_2);
			try {
				call.getResultStream(true);
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 11: {
			java.lang.String $param_String_1;
			java.lang.String $param_String_2;
			try {
				java.io.ObjectInput in = call.getInputStream();
				$param_String_1 = (java.lang.String) in.readObject();
				$param_String_2 = (java.lang.String) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			// The SecurityKey returned by logon is serialized back to the caller; a
			// TalnetixSecurityException thrown by logon leaves dispatch instead, and no result
			// stream is opened.
			com.talnetix.base.security.SecurityKey $result = server.logon($param_String_1, $param_String_2);
			try {
				java.io.ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 12: {
			java.lang.String $param_String_1;
			try {
				java.io.ObjectInput in = call.getInputStream();
				$param_String_1 = (java.lang.String) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.pause($param_String_1);
			try {
				call.getResultStream(true);
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 13: {
			java.lang.String $param_String_1;
			try {
				java.io.ObjectInput in = call.getInputStream();
				$param_String_1 = (java.lang.String) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.play($param_String_1);
			try {
				call.getResultStream(true);
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 14: {
			java.lang.String $param_String_1;
			long $param_long_2;
			try {
				java.io.ObjectInput in = call.getInputStream();
				$param_String_1 = (java.lang.String) in.readObject();
				$param_long_2 = in.readLong();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			// Case 14 is the two-argument play overload; it shares its name with case 13 and
			// differs only in the extra long read above.
			server.play($param_String_1, $param_long_2);
			try {
				call.getResultStream(true);
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 15: {
			java.lang.String $param_String_1;
			try {
				java.io.ObjectInput in = call.getInputStream();
				$param_String_1 = (java.lang.String) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.rewind($param_String_1);
			try {
				call.getResultStream(true);
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 16: {
			int $param_int_1;
			java.lang.String $param_String_2;
			java.lang.String $param_String_3;
			try {
				java.io.ObjectInput in = call.getInputStream();
				// Here the int comes first and the two Strings follow, the reverse of case 19,
				// where a String precedes the int.
				$param_int_1 = in.readInt();
				$param_String_2 = (java.lang.String) in.readObject();
				$param_String_3 = (java.lang.String) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.setMonitoringNote($param_int_1, $param_String_2, $param_String_3);
			try {
				call.getResultStream(true);
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 17: {
			int $param_int_1;
			java.lang.String $param_String_2;
			int $param_int_3;
			java.lang.String $param_String_4;
			try {
				java.io.ObjectInput in = call.getInputStream();
				// Ints and Strings alternate in this case (int, String, int, String), so each
				// value must use the matching read call at its position.
				$param_int_1 = in.readInt();
				$param_String_2 = (java.lang.String) in.readObject();
				$param_int_3 = in.readInt();
				$param_String_4 = (java.lang.String) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.startRemoteMonitor($param_int_1, $param_String_2, $param_int_3, $param_String_4);
			try {
				call.getResultStream(true);
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 18: {
			java.lang.String $param_String_1;
			try {
				java.io.ObjectInput in = call.getInputStream();
				$param_String_1 = (java.lang.String) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.stop($param_String_1);
			try {
				call.getResultStream(true);
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 19: {
			java.lang.String $param_String_1;
			int $param_int_2;
			java.lang.String $param_String_3;
			try {
				java.io.ObjectInput in = call.getInputStream();
				// Order is String, int, String, matching stopRemoteMonitor(String, int, String).
				$param_String_1 = (java.lang.String) in.readObject();
				$param_int_2 = in.readInt();
				$param_String_3 = (java.lang.String) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.stopRemoteMonitor($param_String_1, $param_int_2, $param_String_3);
			try {
				call.getResultStream(true);
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		default:
			// Reached only through the direct-number branch, because every recognised hash maps to
			// a number from 0 to 19.
			throw new UnmarshalException("invalid method number");
		}
	}

	public Operation[] getOperations() {
		// A copy of the array is returned, so callers cannot reorder or replace entries in the
		// shared static table that the case numbers depend on. The Operation objects inside are
		// shared, not copied.
		return (Operation[]) operations.clone();
	}
}
