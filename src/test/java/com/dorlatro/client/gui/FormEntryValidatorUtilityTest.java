/*
 * Tests the field checks of FormEntryValidatorUtility through one helper, assertChecks, which sets
 * each sample text on a Swing field and runs the check on it. Each test passes the check as a
 * lambda that casts the field to the type the validator takes, along with the message key the
 * check must report and lists of accepted and refused texts.
 */
package com.dorlatro.client.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dorlatro.client.exception.ValidationException;

import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.Test;

public class FormEntryValidatorUtilityTest {

	/**
	 * Lets each validator be passed as a lambda whatever its field type, with ValidationException
	 * allowed in its signature.
	 */
	private interface Check {
		void run(JTextComponent field, String key) throws ValidationException;
	}

	/**
	 * Each accepted text passes; each refused one throws with the key.
	 */
	private void assertChecks(Check check, String key, JTextComponent field, String[] accepted,
			String[] refused) throws ValidationException {
		for(String text : accepted) {
			field.setText(text);
			// An accepted text must not throw; if it does, the exception propagates and fails the
			// test.
			check.run(field, key);
		}
		for(String text : refused) {
			field.setText(text);
			try {
				check.run(field, key);
				// Reached only when the check returned normally; fail throws an AssertionError,
				// which is not a ValidationException, so the catch below does not swallow it.
				fail("accepted: '" + text + "'");
			}
			catch(ValidationException e) {
				// A refusal must carry the key that was passed in, so a check that reports another
				// key fails.
				assertEquals(key, e.getMessageKey());
			}
		}
	}

	@Test
	public void portsRunFromOneTo65535() throws ValidationException {
		// " 65535 " is accepted with its spaces, so the text is trimmed before parsing; 0 and
		// 65536 lie just outside 1 to 65535.
		assertChecks((f, key) -> FormEntryValidatorUtility.validateAsPort((JTextField)f, key),
				"error.recorder.port.invalid", new JTextField(),
				new String[] { "1", "9092", " 65535 " },
				new String[] { "", "0", "65536", "99999", "80a", "-1" });
	}

	@Test
	public void hostnamesAreLabelsOrAddresses() throws ValidationException {
		assertChecks((f, key) -> FormEntryValidatorUtility.validateAsHostname((JTextField)f, key),
				"error.recorder.host.invalid", new JTextField(),
				new String[] { "localhost", "rec-1.example.com", "127.0.0.1" },
				new String[] { "", "-rec", "rec-", "rec..com", "rec_1", "a b" });
	}

	@Test
	public void ipAddressesAreFourBytes() throws ValidationException {
		assertChecks((f, key) -> FormEntryValidatorUtility.validateAsIpAddress((JTextField)f, key),
				"error.skysoft.ip.invalid", new JTextField(),
				new String[] { "0.0.0.0", "127.0.0.1", "255.255.255.255" },
				new String[] { "", "256.1.1.1", "1.2.3", "1.2.3.4.5", "01.2.3.4", "host" });
	}

	@Test
	public void passwordsAndRequiredEntriesMayNotBeBlank() throws ValidationException {
		// For passwords a space anywhere refuses the text, while validateAsNotBlank accepts inner
		// and outer spaces as long as some other character is present.
		assertChecks((f, key) -> FormEntryValidatorUtility.validateAsPassword((JPasswordField)f, key),
				"error.recorder.password.invalid", new JPasswordField(),
				new String[] { "secret", "p@ss-1" },
				new String[] { "", " ", "two words" });
		assertChecks((f, key) -> FormEntryValidatorUtility.validateAsNotBlank(f, key),
				"error.recorder.description.invalid", new JTextField(),
				new String[] { "x", " two words " },
				new String[] { "", "   " });
	}
}
