/*
 * Service failure that carries a language bundle key, optional arguments for it and an optional
 * cause, all passed unchanged to I18NException. The serialVersionUID keeps serialized forms
 * compatible.
 */
package com.dorlatro.client.exception;

import com.dorlatro.i18n.I18NException;

/**
 * Thrown by the services; the message is a language bundle key.
 */
public class ServiceException extends I18NException {

	private static final long serialVersionUID = -2204838146457410712L;

	public ServiceException(String messageKey) {
		super(messageKey);
	}

	public ServiceException(String messageKey, Throwable cause) {
		super(messageKey, cause);
	}

	public ServiceException(String messageKey, String[] messageArgs) {
		super(messageKey, messageArgs);
	}

	public ServiceException(String messageKey, String[] messageArgs, Throwable cause) {
		super(messageKey, messageArgs, cause);
	}
}
