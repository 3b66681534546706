/*
 * Server-side RMI skeleton for HelloWorldImpl. dispatch checks the hash that comes with a call and
 * maps the call to operation 0. It then runs hello() on the target object and writes the returned
 * string to the call's result stream.
 */
package com.talnetix.app.remote;

import java.io.IOException;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class HelloWorldImpl_Skel implements Skeleton {

	/**
	 * There is a single entry, so operation index 0 is hello(), and dispatch relies on that
	 * ordering.
	 */
	private static final Operation[] operations = { new Operation(
			"java.lang.String hello()") };

	private static final long interfaceHash = 5587140322578422895L;

	/**
	 * @see java.rmi.server.Skeleton#dispatch(java.rmi.Remote,
	 *      java.rmi.server.RemoteCall, int, long)
	 */
	@SuppressWarnings({ "deprecation", "unchecked" })
	public void dispatch(final Remote obj, final RemoteCall call,
			int opnum, final long hash) throws Exception {
		// A negative opnum means the caller named the method by its own hash rather than by an
		// index; the one accepted hash is turned into operation 0. Otherwise the hash must equal
		// the interface hash.
		if (opnum < 0) {
			if (hash != -2707699384596431303L) {
				throw new UnmarshalException("invalid method hash");
			}
			opnum = 0;
		} else {
			if (hash != 5587140322578422895L) {
				throw new SkeletonMismatchException("interface hash mismatch");
			}
		}
		final HelloWorldImpl server = (HelloWorldImpl) obj;
		switch (opnum) {
		case 0:
			// hello() takes no arguments, so the input stream is released before the call without
			// reading anything from it.
			call.releaseInputStream();
			final String $result = server.hello();
			try {
				call.getResultStream(true).writeObject($result);
				break;
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
		default:
			throw new UnmarshalException("invalid method number");
		}
	}

	/**
	 * @see java.rmi.server.Skeleton#getOperations()
	 */
	public Operation[] getOperations() {
		try {
			// Returns a copy so that callers cannot alter the shared static table.
			return operations.clone();
		} catch (final Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * <p>
	 * Rethrows any throwable without the compiler requiring it to be declared.
	 * This method is only invoked if the cloning of the operations fails.
	 * </p>
	 * 
	 * @param t
	 *            the throwable that is to be rethrown
	 * @return will never return
	 * @throws <code>T</code> the throwable that will be thrown
	 */
	private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
		throw (T) t;
	}
}
