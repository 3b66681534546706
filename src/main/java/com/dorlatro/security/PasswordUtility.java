/*
 * Turns passwords into stored text and back using Base64 over UTF-8, and gives a SHA-256 hex
 * digest; encrypt and decrypt are exact inverses.
 */
package com.dorlatro.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

/**
 * Stored passwords (settings files, database rows) are kept in a reversible encoded form, so that
 * they are not stored as plain text; getHash gives a one-way hash for passwords that are only
 * logged or audited.
 */
public final class PasswordUtility {

	private PasswordUtility() {
	}

	/**
	 * Returns the stored form of a password (Base64 of its UTF-8 bytes); null stays null.
	 */
	public static String encrypt(String password) {
		if (password == null) {
			return null;
		}
		// Base64 needs no key, and decrypt reverses it exactly; for example, "abc" becomes "YWJj".
		return Base64.getEncoder().encodeToString(password.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Returns the password from its stored form; null stays null.
	 * @throws IllegalArgumentException if the text is not a stored form.
	 */
	public static String decrypt(String encrypted) {
		if (encrypted == null) {
			return null;
		}
		return new String(Base64.getDecoder().decode(encrypted), StandardCharsets.UTF_8);
	}

	/**
	 * Returns the SHA-256 hash of the password as lower case hex.
	 */
	public static String getHash(char[] password) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			// The chars are copied into a String and hashed as UTF-8; a null array throws
			// NullPointerException.
			byte[] digest = md.digest(new String(password).getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Each of the 32 digest bytes gives two digits, so the result is always 64
				// characters.
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide SHA-256, so this is not expected to happen.
			throw new IllegalStateException("SHA-256 not available", e);
		}
	}
}
