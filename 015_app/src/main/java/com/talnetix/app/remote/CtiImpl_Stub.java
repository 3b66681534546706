/*
 * Client-side proxy for CtiRI. Each method sends its call through the RemoteRef passed to the
 * constructor, giving ref.invoke the Method looked up once in the static block, the arguments in
 * declared order and a fixed method hash, then casts the reply back to the declared return type.
 * RuntimeException, RemoteException and SecurityException reach the caller unchanged, and any
 * other checked exception is wrapped in UnexpectedException. The class$ helper and the two class$
 * fields load and cache the Class objects that the static lookups need.
 */
package com.talnetix.app.remote;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

import org.jsmdr.base.CDR;

public final class CtiImpl_Stub extends RemoteStub implements CtiRI,
		Remote {

	private static final long serialVersionUID = 2L;

	/**
	 * Filled by the static block and shared by all instances; each names the CtiRI method that
	 * invoke forwards to.
	 */
	private static Method $method_getCollectedStrings_0;

	private static Method $method_getLastCollectedString_1;

	private static Method $method_parseCDRString_2;

	private static Method $method_removeParser_3;

	static java.lang.Class class$com$talnetix$app$remote$CtiRI;

	static java.lang.Class class$java$lang$String;

	static {
		// Each lookup must match a CtiRI method by name and exact String parameter types, so a
		// signature change in CtiRI makes this block fail.
		try {
			$method_getCollectedStrings_0 = (class$com$talnetix$app$remote$CtiRI == null ? (class$com$talnetix$app$remote$CtiRI = class$("com.talnetix.app.remote.CtiRI"))
					: class$com$talnetix$app$remote$CtiRI).getMethod(
					"getCollectedStrings",
					new Class[] { (class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
							: class$java$lang$String) });

			$method_getLastCollectedString_1 = (class$com$talnetix$app$remote$CtiRI == null ? (class$com$talnetix$app$remote$CtiRI = class$("com.talnetix.app.remote.CtiRI"))
					: class$com$talnetix$app$remote$CtiRI).getMethod(
					"getLastCollectedString",
					new Class[] { (class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
							: class$java$lang$String) });

			$method_parseCDRString_2 = (class$com$talnetix$app$remote$CtiRI == null ? (class$com$talnetix$app$remote$CtiRI = class$("com.talnetix.app.remote.CtiRI"))
					: class$com$talnetix$app$remote$CtiRI).getMethod(
					"parseCDRString",
					new Class[] {
							(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
									: class$java$lang$String),
							(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
									: class$java$lang$String) });

			$method_removeParser_3 = (class$com$talnetix$app$remote$CtiRI == null ? (class$com$talnetix$app$remote$CtiRI = class$("com.talnetix.app.remote.CtiRI"))
					: class$com$talnetix$app$remote$CtiRI).getMethod(
					"removeParser",
					new Class[] {
							(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
									: class$java$lang$String),
							(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
									: class$java$lang$String) });
		} catch (NoSuchMethodException e) {
			// Turning the lookup failure into an Error means the stub class can't be initialized
			// at all, instead of failing later on the first call.
			throw new NoSuchMethodError("stub class initialization failed");
		}
	}

	/**
	 * RemoteStub keeps the reference in its protected ref field, which every method below uses to
	 * send its call.
	 */
	public CtiImpl_Stub(RemoteRef ref) {

		super(ref);
	}

	public String[] getCollectedStrings(java.lang.String securityKey)
			throws com.talnetix.base.exception.SecurityException,
			java.rmi.RemoteException {
		try {
			// The long argument is the method hash that RemoteRef.invoke takes with the Method, so
			// it has to stay in step with the server's CtiRI method.
			Object result = ref.invoke(this, $method_getCollectedStrings_0,
					new java.lang.Object[] { securityKey }, 902951632284067311L);
			return ((java.lang.String[]) result);
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.talnetix.base.exception.SecurityException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	public void removeParser(java.lang.String parserName, java.lang.String securityKey)
			throws com.talnetix.base.exception.SecurityException,
			java.rmi.RemoteException {
		try {
			// Arguments go in CtiRI's parameter order, parserName before securityKey; nothing
			// comes back, so the result of invoke is dropped.
			ref.invoke(this, $method_removeParser_3, new java.lang.Object[] {
					parserName, securityKey }, 854238546627575684L);
			return;
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.talnetix.base.exception.SecurityException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	public String getLastCollectedString(java.lang.String securityKey)
			throws com.talnetix.base.exception.SecurityException,
			java.rmi.RemoteException {
		try {
			Object result = ref.invoke(this,
					$method_getLastCollectedString_1,
					new java.lang.Object[] { securityKey }, -8435000861424590911L);
			return ((java.lang.String) result);
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.talnetix.base.exception.SecurityException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	public CDR parseCDRString(java.lang.String cdr, java.lang.String securityKey)
			throws com.talnetix.base.exception.SecurityException,
			java.rmi.RemoteException {
		try {
			Object result = ref.invoke(this, $method_parseCDRString_2, new java.lang.Object[] {
					cdr, securityKey }, 5981921017195036592L);
			return ((CDR) result);
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.talnetix.base.exception.SecurityException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Loads a class by name; a ClassNotFoundException becomes NoClassDefFoundError carrying the
	 * same message.
	 */
	static java.lang.Class class$(String s) {

		try {
			return Class.forName(s);
		} catch (ClassNotFoundException classnotfoundexception) {
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}

}
