/*
 * Carries a bundle key and optional format arguments, matching LanguageBundle.getText(key, args),
 * which treats null arguments as none.
 */
package com.dorlatro.i18n;

/**
 * An exception whose message is a key of the language bundle, with optional arguments for the
 * text. The key is also the exception's message.
 */
public class I18NException extends Exception {

	private static final long serialVersionUID = 3529162480916716208L;

	/**
	 * Null when no arguments were given; the array is kept as passed.
	 */
	private String[] messageArgs;

	public I18NException(String messageKey) {
		this(messageKey, null, null);
	}

	public I18NException(String messageKey, String[] messageArgs) {
		this(messageKey, messageArgs, null);
	}

	public I18NException(String messageKey, Throwable cause) {
		this(messageKey, null, cause);
	}

	/**
	 * All constructors end here, storing the key as the exception message.
	 */
	public I18NException(String messageKey, String[] messageArgs, Throwable cause) {
		super(messageKey, cause);
		this.messageArgs = messageArgs;
	}

	public String getMessageKey() {
		return getMessage();
	}

	public String[] getMessageArgs() {
		return messageArgs;
	}
}
