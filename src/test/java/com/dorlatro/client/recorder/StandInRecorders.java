/*
 * Helpers that the recorder tests share. useKeyHome makes a temporary home whose .ssh folder holds
 * a key pair and points user.home at it. start launches a RecorderStandIn with that public key and
 * a fixed ID and PIN, addConnection stores a connection through RecorderConnectionService, and
 * awaitConnected polls RecorderServiceFactory. Because start calls useKeyHome, user.home changes
 * at the first recorder start and stays changed until a test restores it.
 */
package com.dorlatro.client.recorder;

import com.dorlatro.security.PasswordUtility;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import recorder.RecorderStandIn;

/**
 * The tests' recorders: the recorder stand-in on 127.0.0.1 (SSH on port 22, RMI on a free port),
 * the login key of this machine's user in a home folder of the tests, and recorder connections.
 */
public class StandInRecorders {

	/**
	 * Set by the first useKeyHome call and reused afterwards, so every recorder is given the same
	 * key.
	 */
	private static String keyHome = null;

	/**
	 * Makes user.home a folder whose .ssh holds a PEM key pair (once); returns it.
	 */
	public static synchronized String useKeyHome() throws Exception {
		if (keyHome == null) {
			Path home = Files.createTempDirectory("home");
			Path ssh = Files.createDirectories(home.resolve(".ssh"));
			// -N with an empty string makes a key with no passphrase, and -m PEM asks for PEM
			// format; inheritIO sends ssh-keygen's output to the test's console.
			Process p = new ProcessBuilder("ssh-keygen", "-q", "-m", "PEM", "-t", "rsa", "-b", "2048", "-N", "",
					"-f", ssh.resolve("id_rsa").toString()).inheritIO().start();
			// A non-zero exit leaves keyHome null, so the next call tries again.
			if (p.waitFor() != 0) {
				throw new IllegalStateException("ssh-keygen failed");
			}
			keyHome = home.toString();
		}
		// Set on every call, not only the first, because a test may have restored user.home in the
		// meantime.
		System.setProperty("user.home", keyHome);
		return keyHome;
	}

	public static int getFreePort() throws Exception {
		// The socket closes on return, so the port is free but not held for the caller.
		try (ServerSocket ss = new ServerSocket(0)) {
			return ss.getLocalPort();
		}
	}

	/**
	 * Starts a recorder of the version with its data in a new folder, ID 7 and PIN 1234.
	 */
	public static RecorderStandIn start(String version, int port) throws Exception {
		Properties settings = new Properties();
		settings.setProperty("recorder.dir", Files.createTempDirectory("recorder").toString());
		settings.setProperty("recorder.port", "" + port);
		settings.setProperty("recorder.version", version);
		settings.setProperty("recorder.id", "7");
		settings.setProperty("recorder.pin", "1234");
		// useKeyHome runs before the recorder is built, so the .pub file exists when the recorder
		// reads its settings.
		settings.setProperty("recorder.keys", useKeyHome() + "/.ssh/id_rsa.pub");
		RecorderStandIn recorder = new RecorderStandIn(settings);
		recorder.start();
		return recorder;
	}

	/**
	 * Stores a connection to the recorder at the port of 127.0.0.1; returns it as stored.
	 */
	public static RecorderConnection addConnection(String description, int port, String pin) throws Exception {
		RecorderConnection rc = new RecorderConnection();
		rc.setDescription(description);
		rc.setHost("127.0.0.1");
		rc.setBasePort((long) port);
		rc.setPassword(PasswordUtility.encrypt(pin));
		rc.setFirewallInUse(Boolean.FALSE);
		RecorderConnectionService.getInstance().createRecorderConnection(rc);
		// Read back by description, so the caller gets the stored entity with its generated ID.
		return RecorderConnectionService.getInstance().getRecorderConnection(description);
	}

	/**
	 * Waits up to the seconds for the recorder ID to be connected (or not); returns its DTO.
	 */
	public static RecorderDTO awaitConnected(String recorderId, boolean connected, int seconds) throws Exception {
		// Polls every 100 ms, seconds * 10 times; for example, 15 seconds gives 150 polls plus the
		// time of the lookups.
		for (int idx = 0; idx < seconds * 10; idx++) {
			RecorderDTO dto = RecorderServiceFactory.getInstance().getRecorderDto(recorderId);
			// A non-null DTO means connected, so a wait for false returns null once the recorder
			// is gone.
			if ((dto != null) == connected) {
				return dto;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("recorder " + recorderId + (connected ? " not connected" : " still connected"));
	}

	/** A field of an object, private ones too (the recorder's data folder, a context's workers). */
	public static Object get(Object o, String fieldName) throws Exception {
		// getDeclaredField only finds fields declared on the object's own class, not inherited
		// ones.
		Field f = o.getClass().getDeclaredField(fieldName);
		f.setAccessible(true);
		return f.get(o);
	}
}
