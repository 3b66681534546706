package com.talnetix.tech.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SimpleHexAddressEncrypterTest {

	@Test
	public void hardwareAddressRoundTrip() {
		SimpleHexAddressEncrypter encrypter = SimpleHexAddressEncrypter.getInstance();
		String encrypted = encrypter.encrypt("00:05:FF:00:A9:52");
		assertEquals("CFJR AAWW FAAA", encrypted);
		assertEquals("00:05:FF:00:A9:52", encrypter.decrypt(encrypted));
	}
}
