/*
 * Logs users on by matching a pin against the admin and user passwords from EmbeddedDB, and issues
 * encrypted keys that later calls decode to check a level and recover the user name. generateKey
 * builds the plain text "level + milliseconds + | + user" and encrypts it with
 * SimpleStringEncrypter. authorizeUser and getUser decrypt the key and take the text after the
 * first "|". One shared instance is reached through getInstance.
 */
package com.talnetix.base.security;

import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.SimpleStringEncrypter;

import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Security management. Handles logging on and generating and checking security keys.
 */
public class SecurityMgr {

	/**
	 * Logon a user
	 */
	public SecurityKey logon(String pin, String user) throws TalnetixSecurityException {
		// check pin
		String admin = EmbeddedDB.getInstance().getGeneralSettings().getAdminPassword();

		// The admin password is tested first, so a pin equal to both passwords yields an ADMIN
		// key.
		if (pin.equals(admin)) {
			return generateKey(SecurityLevelType.ADMIN, user);
		}

		String password = EmbeddedDB.getInstance().getGeneralSettings().getPassword();
		if (pin.equals(password)) {
			return generateKey(SecurityLevelType.USER, user);
		}

		{
			throw new TalnetixSecurityException(Messages
					.getString("SecurityMgr.Logon_Failed_-_Pin_is_incorrect_1")); //$NON-NLS-1$
        }
	}

	/**
	 * Checks that the user of a key is an authorized user (either admin or specific for operation).
	 * If the key is missing or too short a SecurityException is thrown, if the user is not
	 * authorized an TalnetixSecurityException is thrown, else the username linked to the key is
	 * returned.
	 */
	public String authorizeUser(SecurityLevelType level, String encodedKey)
			throws TalnetixSecurityException {
		// java.lang.SecurityException is unchecked, so it passes straight through callers that
		// catch only TalnetixSecurityException.
		if ((encodedKey == null) || (encodedKey.length() < 2)) {
			throw new SecurityException(Messages
					.getString("SecurityMgr.User_is_not_authorized_for_this_operation._2")); //$NON-NLS-1$
        }

		String key = SimpleStringEncrypter.getInstance().decrypt(encodedKey);

		// This is a prefix test on the decrypted text. A key passes if it starts with the
		// requested level's string or with "Admin"; any other key is logged and rejected.
		if (key.startsWith(level.toString())) {
			return getUserFromUnencodedKey(key);
		} else if (key.startsWith("Admin")) {
			return getUserFromUnencodedKey(key);
		} else {
			logger.debug("Key=" + key + ", level=" + level);
			throw new TalnetixSecurityException(Messages
					.getString("SecurityMgr.User_is_not_authorized_for_this_operation._6")); //$NON-NLS-1$
        }
	}

	/**
	 * Get the user name linked to a key
	 */
	public String getUser(String encodedKey) {
		String key = SimpleStringEncrypter.getInstance().decrypt(encodedKey);
		return getUserFromUnencodedKey(key);
	}

	private String getUserFromUnencodedKey(String key) {
		// The split is at the first "|". For example, "X1000|bob" gives "bob", and a user name
		// that itself contains "|" still comes back whole. If there is no "|", or it is at
		// position 0, the result is null.
		int index = key.indexOf("|");
		if (index <= 0) {
			return null;
		}
		if (key.length() < index + 1) {
			return null;
		}
		return key.substring(index + 1);
	}

	/**
	 * Get the only instance of this class
	 */
	public static SecurityMgr getInstance() {
		return instance;
	}

	/**
	 * Generate a key at a security level
	 */
	private SecurityKey generateKey(SecurityLevelType level, String user) {
		// For example, level text "X", time 1000 and user "bob" give "X1000|bob" before
		// encryption.
		String key = level.toString() + new Date().getTime() + "|" + user;

		System.out.println("Encoding key" + key);
		SimpleStringEncrypter encrypter = SimpleStringEncrypter.getInstance();

		String coded = encrypter.encrypt(key);

		return new SecurityKey(coded, level, user);
	}

	/**
	 * Singleton class
	 */
	private SecurityMgr() {
	}

	/**
	 * Singleton instance
	 */
	private static SecurityMgr instance = new SecurityMgr();

	private static Logger logger = Logger.getLogger("com.talnetix.base.security"); //$NON-NLS-1$
}
