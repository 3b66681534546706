/*
 * Calls the pre-create callable of the Skysoft connector's recorder-connection factory directly
 * and checks the I18NException keys it raises. One key is raised when the version cannot be read,
 * another, carrying the version, when the recorder is too old, and TRUE is returned for a 10.13
 * recorder. Both tests restore user.home in finally.
 */
package com.dorlatro.client.app.skysoft.connector;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dorlatro.client.recorder.RecorderConnection;
import com.dorlatro.client.recorder.StandInRecorders;
import com.dorlatro.i18n.I18NException;

import java.nio.file.Files;

import org.junit.Test;

import recorder.RecorderStandIn;

/**
 * A recorder connection is created only once the recorder's version has been read over SCP, with
 * the user's own key: a user with no key cannot read it, and the create is refused; a recorder
 * before 10.13 is refused.
 */
public class SkysoftConnectorRecorderVersionTest {

	@Test
	public void createIsRefusedWhileTheVersionCannotBeRead() throws Exception {
		String home = System.getProperty("user.home");
		// An empty temporary home holds no key for the user, so the version read cannot log in.
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
		RecorderConnection rc = new RecorderConnection();
		rc.setHost("127.0.0.1");
		rc.setBasePort(1099L);
		try {
			new SkysoftConnectorRecorderConnectionCallableFactory().getPreCreateCallable().call(rc);
			fail("created without the recorder version");
		}
		catch(I18NException e) {
			assertEquals("error.recorder.version", e.getMessageKey());
		}
		finally {
			System.setProperty("user.home", home);
		}
	}

	@Test
	public void recorderBefore10_13IsRefusedAndLaterOneAccepted() throws Exception {
		String home = System.getProperty("user.home");
		RecorderConnection rc = new RecorderConnection();
		rc.setHost("127.0.0.1");
		RecorderStandIn recorder = StandInRecorders.start("10.12", StandInRecorders.getFreePort());
		try {
			new SkysoftConnectorRecorderConnectionCallableFactory().getPreCreateCallable().call(rc);
			fail("created for a 10.12 recorder");
		}
		catch(I18NException e) {
			assertEquals("error.recorder.rmi.version", e.getMessageKey());
			// The message arguments carry the version the recorder reported.
			assertArrayEquals(new String[] { "10.12" }, e.getMessageArgs());
		}
		finally {
			recorder.stop();
		}
		// A new recorder on a new free port replaces the stopped 10.12 one for the same
		// connection.
		recorder = StandInRecorders.start("10.13", StandInRecorders.getFreePort());
		try {
			assertEquals(Boolean.TRUE, new SkysoftConnectorRecorderConnectionCallableFactory().getPreCreateCallable().call(rc));
		}
		finally {
			recorder.stop();
			System.setProperty("user.home", home);
		}
	}
}
