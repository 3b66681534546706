/*
 * Issues and checks encrypted authorization keys. logon matches a PIN against the admin and then
 * the user password from general settings and calls generateKey, which encrypts
 * "<level><millis>|<user>". authorizeUser and getUser decrypt such a key and use
 * getUserFromUnencodedKey to return the part after the first "|". authorizeUser additionally
 * checks the level prefix. The manager is a singleton with no per-user state.
 */
package com.talnetix.base.security;

import com.talnetix.app.bom.SecurityKey;
import com.talnetix.app.bom.SecurityLevelType;
import com.talnetix.app.common.property.Messages;
import com.talnetix.base.exception.SecurityException;
import com.talnetix.base.settings.db.EmbeddedDB;
import com.talnetix.tech.util.SimpleStringEncrypter;

import java.util.Date;

import org.apache.log4j.Logger;

/**
 * SecurityMgr
 * 
 * This class is used to authorize a user.
 */
public class SecurityMgr {

	/** this class is a singleton */
	private static SecurityMgr instance = new SecurityMgr();;

	/** the logger */
	private static Logger logger = Logger.getLogger("com.talnetix.base.security");
	
	/**
	 * logon
	 * @return the key that was generated 
	 * @throws SecurityException 
	 */
	public SecurityKey logon(String pin, String user) throws SecurityException {
		// The admin PIN is checked first, so when both settings hold the same value, logon grants
		// ADMIN.
		String admin = EmbeddedDB.getInstance().getGeneralSettings().getAdminPassword();
		if (pin.equals(admin)) {
			return generateKey(SecurityLevelType.ADMIN, user);
		}
		String password = EmbeddedDB.getInstance().getGeneralSettings().getPassword();
		if (pin.equals(password)) {
			return generateKey(SecurityLevelType.USER, user);
		}
		
		// Code 1 marks a wrong PIN; authorization failures use code 2.
		throw new SecurityException(
				Messages.getString("SecurityMgr.Logon_Failed_-_Pin_is_incorrect_1"), //$NON-NLS-1$
				1);		
	}

	/**
	 * Authorize User
	 * 
	 * This method checks if the user provided in the encoded key is authorized
	 * 
	 * @return String the user from the key
	 */
	public String authorizeUser(SecurityLevelType level, String encodedKey)
			throws SecurityException {
		// Null keys and keys shorter than two characters are rejected before decryption.
		if (encodedKey == null || encodedKey.length()<2){
			throw new SecurityException(
					Messages.getString("SecurityMgr.User_is_not_authorized_for_this_operation._2"), //$NON-NLS-1$
					2);
		}
		SimpleStringEncrypter decrypt = SimpleStringEncrypter.getInstance();
		String key = decrypt.decrypt(encodedKey);
		// the level is everything before the separator; the user follows it
		int separator = key.indexOf("|");
		// The prefix includes the timestamp, e.g. "L1000|bob" gives "L1000" and user "bob". A key
		// with no "|" or with "|" first gives "", which matches no level.
		String keyLevel = separator > 0 ? key.substring(0, separator) : "";
		// Containment is tested rather than equality because of the timestamp digits; a prefix
		// containing "Admin" passes for any requested level.
		if (keyLevel.indexOf(level.toString()) >= 0) {
			return getUserFromUnencodedKey(key);
		} else if (keyLevel.indexOf("Admin") >= 0) {
			// admin is authorized for everything
			return getUserFromUnencodedKey(key);
		} else {
			logger.debug("Key=" + key + ", level=" + level);
			throw new SecurityException(
					Messages
							.getString("SecurityMgr.User_is_not_authorized_for_this_operation._6"), //$NON-NLS-1$
					2);
		}
	}

	/**
	 * getUser
	 * 
	 * @param encodedKey
	 *            the encoded authorization key
	 * @return the user 
	 */
	public String getUser (String encodedKey) {
		SimpleStringEncrypter decrypt = SimpleStringEncrypter.getInstance();
		// No level check happens here; any decryptable key yields its user.
		String key = decrypt.decrypt(encodedKey);
		return getUserFromUnencodedKey(key);
	}
	
	/**
	 * getUserFromUnencodedKey
	 * 
	 * This method extracts the user from an un-encoded key
	 * 
	 * 
	 * @param key
	 *            the un-encoded key
	 * @return String the user, or null if the key has none
	 */
	private String getUserFromUnencodedKey (String key) {
		// Returns null when there is no "|" or it is the first character; a trailing "|" yields
		// "".
		int index = key.indexOf("|");
		// the key needs a separator after the level
		if (index <= 0) return null;
		
		// user should be the everything after |
		if (key.length()< index+1) return null;
	
		return key.substring(index+1);		
	}
	/**
	 * getInstance()
	 * 
	 * This method is used to get a reference to the class singleton.
	 * 
	 * @return the singleton
	 */
	public static SecurityMgr getInstance() {
		return instance;
	}

		
	/**
	 * generateKey
	 * 
	 * This method generates an authorization key 
	 * 
	 * @param SecurityLevelType
	 *            the user's privilege level
	 * @return SecurityKey holding the encoded authorization key
	 */
	public SecurityKey generateKey(SecurityLevelType level, String user) {
		// No separator sits between level and timestamp, which is why authorizeUser tests the
		// prefix by containment.
		String key = level.toString() + (new Date()).getTime() + "|" + user;
		System.out.println("Encoding key" + key);
		SimpleStringEncrypter encrypter = SimpleStringEncrypter.getInstance();
		String coded = encrypter.encrypt(key);
		return new SecurityKey(coded, level, user);
	}
	
	private SecurityMgr (){
		
	}
	
	
}
