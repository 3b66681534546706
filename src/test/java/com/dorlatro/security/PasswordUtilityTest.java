/*
 * Checks that encrypt gives a stored form different from the password, which decrypt turns back
 * into the original, even with non-ASCII and punctuation characters; also checks that getHash
 * returns lowercase hex SHA-256.
 */
package com.dorlatro.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class PasswordUtilityTest {

	@Test
	public void storedPasswordDecryptsToTheOriginal() {
		String pw = "pässw0rd:=#";
		String stored = PasswordUtility.encrypt(pw);
		assertNotEquals(pw, stored);
		assertEquals(pw, PasswordUtility.decrypt(stored));
	}

	@Test
	public void hashIsSha256OfThePassword() {
		assertEquals("2cf24dba5fb0a30e26e83b2ac5b9e29e1b161e5c1fa7425e73043362938b9824",
				PasswordUtility.getHash("hello".toCharArray()));
	}
}
