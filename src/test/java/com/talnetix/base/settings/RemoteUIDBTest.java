/*
 * Saves a user with one TR profile through the RemoteUIDB singleton, then restarts the singleton
 * so the settings are read back from storage. It checks the login and the profile fields that
 * survive the reload. The store sits in the working directory, so what this test saves stays there
 * after it.
 */
package com.talnetix.base.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talnetix.tech.util.SimpleStringEncrypter;

import org.junit.Test;

/**
 * The remote UI's users and their TR profiles are kept by RemoteUIDB (tmp/xml of the working
 * directory) and read back at the next start, where the login checks the stored password.
 */
public class RemoteUIDBTest {

	@Test
	public void savedUserLogsInWithItsPasswordAndKeepsItsTRs() {
		UIConfigurationSettings settings = RemoteUIDB.getInstance().getUIConfigurationSettings();
		// The password is stored encrypted, while approveUser is given the plain text.
		UserProfile user = new UserProfile("operator", SimpleStringEncrypter.getInstance().encrypt("pw1"));
		TRProfile tr = new TRProfile("127.0.0.1", SimpleStringEncrypter.getInstance().encrypt("0000"), "Front desk", "operator");
		tr.setRmiPort(10110);
		// getAndIncNextTRProfileID hands out the current ID and advances the counter, so after
		// this one call the reloaded user's next ID is 1.
		tr.setProfileID(user.getAndIncNextTRProfileID());
		user.addTRProfile(tr);
		settings.addUserProfile(user);
		RemoteUIDB.getInstance().setUIConfigurationSettings(settings);

		// restartSingleton drops the in-memory settings, so everything below is read back from
		// what setUIConfigurationSettings stored.
		RemoteUIDB.getInstance().restartSingleton();
		UIConfigurationSettings loaded = RemoteUIDB.getInstance().getUIConfigurationSettings();
		assertEquals("operator", loaded.getLastUser());
		assertTrue(loaded.approveUser("operator", "pw1"));
		assertFalse(loaded.approveUser("operator", "pw2"));
		UserProfile reloaded = loaded.getUserProfile("operator");
		assertEquals(1, reloaded.getNextTRProfileID());
		TRProfile reloadedTR = reloaded.getTRProfile("Front desk");
		assertEquals("127.0.0.1", reloadedTR.getAddress());
		assertEquals(10110, reloadedTR.getRmiPort());
		assertTrue(reloadedTR.isLan());
		// The PIN comes back still encrypted and must decrypt to the original.
		assertEquals("0000", SimpleStringEncrypter.getInstance().decrypt(reloadedTR.getPin()));
	}
}
