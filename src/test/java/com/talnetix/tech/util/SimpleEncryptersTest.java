/*
 * Checks the two encrypters. SimpleStringEncrypter must round-trip a session key and a PIN.
 * SimpleFileEncrypter outputs, appended one after another with FileMgr.appendFile, must decrypt in
 * one pass to the two logs joined.
 */
package com.talnetix.tech.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SimpleEncryptersTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void sessionKeysAndPinsRoundTrip() {
		SimpleStringEncrypter encrypter = SimpleStringEncrypter.getInstance();
		String key = "Admin1078876543210|remote user";
		String encrypted = encrypter.encrypt(key);
		// The plain text must not show through in the encrypted string.
		assertFalse(encrypted.contains("Admin"));
		assertEquals(key, encrypter.decrypt(encrypted));
		assertEquals("0000", encrypter.decrypt(encrypter.encrypt("0000")));
	}

	/** Archive media keep the logs of several archives, appended line by line, in one encrypted file */
	@Test
	public void appendedEncryptedLogsDecryptToTheJoinedLogs() throws Exception {
		byte[] first = "INFO first log\nWARN second line\n".getBytes("UTF-8");
		// The second log mixes a non-ASCII letter, a tilde and both quote marks, so the round trip
		// covers characters outside plain letters.
		byte[] second = "ERROR caf\u00e9 ~ '\"\n".getBytes("UTF-8");
		File log1 = folder.newFile("systemLog.1");
		File log2 = folder.newFile("systemLog.2");
		Files.write(log1.toPath(), first);
		Files.write(log2.toPath(), second);
		File cry = new File(folder.getRoot(), "system.cry");
		File enc = new File(folder.getRoot(), "systemLog.2.enc");
		SimpleFileEncrypter encrypter = SimpleFileEncrypter.getInstance();
		encrypter.encrypt(log1.getPath(), cry.getPath());
		encrypter.encrypt(log2.getPath(), enc.getPath());
		// The encrypted file, read as ASCII, must not contain the word "log" from the first log.
		assertFalse(new String(Files.readAllBytes(cry.toPath()), "US-ASCII").contains("log"));
		FileMgr.appendFile(cry.getPath(), enc.getPath());

		File dec = new File(folder.getRoot(), "dec");
		encrypter.decrypt(cry.getPath(), dec.getPath());
		// The decrypted file must equal the first log followed by the second, compared as UTF-8
		// text.
		assertEquals(new String(first, "UTF-8") + new String(second, "UTF-8"),
				new String(Files.readAllBytes(dec.toPath()), "UTF-8"));
	}
}
