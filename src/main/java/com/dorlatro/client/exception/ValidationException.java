/*
 * Carries the key of a refused entry up to I18NException; FormEntryValidatorUtility throws it, and
 * UpdateSettingsDialog catches it to keep its dialog open.
 */
package com.dorlatro.client.exception;

import com.dorlatro.i18n.I18NException;

/**
 * Thrown when a form entry is refused; the message is a language bundle key.
 */
public class ValidationException extends I18NException {

	private static final long serialVersionUID = 8317602715046213651L;

	public ValidationException(String messageKey) {
		super(messageKey);
	}

	public ValidationException(String messageKey, Throwable cause) {
		super(messageKey, cause);
	}
}
