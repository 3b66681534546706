/*
 * Shared text lookup over one resource bundle for the default locale, loaded once when the class
 * initialises.
 */
package com.dorlatro.i18n;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Texts of the client suite, read from the bundle com.dorlatro.i18n.language. A missing key is
 * logged and the key itself is returned. Arguments fill the {0}, {1} ... places of a text.
 */
public class LanguageBundle {

	private static Logger logger = LoggerFactory.getLogger(LanguageBundle.class);

	private static final String BUNDLE_NAME = "com.dorlatro.i18n.language";

	private static LanguageBundle instance = new LanguageBundle();

	private ResourceBundle resourceBundle;

	private LanguageBundle() {
		resourceBundle = ResourceBundle.getBundle(BUNDLE_NAME);
	}

	public static LanguageBundle getInstance() {
		return instance;
	}

	public String getText(String key) {
		try {
			return resourceBundle.getString(key);
		}
		catch(MissingResourceException e) {
			logger.error("Missing text for key: " + key);
			// Returning the key keeps a missing entry visible without failing the caller.
			return key;
		}
	}

	public String getText(String key, String[] args) {
		String text = getText(key);
		// Null or empty args skip MessageFormat, so quotes in the text come back unchanged.
		if(args == null || args.length == 0) {
			return text;
		}
		// For example, "File {0} missing" with {"a.wav"} gives "File a.wav missing"; a single
		// quote must be doubled to appear.
		return MessageFormat.format(text, (Object[])args);
	}
}
