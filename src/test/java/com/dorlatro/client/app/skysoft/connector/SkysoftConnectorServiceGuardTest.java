/*
 * Checks that the Skysoft connector's pre-callables refuse changes with
 * error.service.state.running once the service manager's pid file names a live process, and allow
 * them otherwise. assertRefused passes only on that key; its fail raises an AssertionError, which
 * the catch does not take.
 */
package com.dorlatro.client.app.skysoft.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorlatro.client.gui.SwingWorkerCallable;
import com.dorlatro.client.recorder.RecorderConnection;
import com.dorlatro.client.skysoft.SkysoftReplay;
import com.dorlatro.i18n.I18NException;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

/**
 * The Recorders and Skysoft Replay tabs refuse changes while the connector service runs, as the
 * service manager (stubs/bin/sc, state in $STUB_STATE_DIR/sc) reports it.
 */
public class SkysoftConnectorServiceGuardTest {

	private static Path getPidFile() {
		// Without STUB_STATE_DIR, the path is $TMPDIR, or /tmp, followed by stub-state/sc.
		String stateDir = System.getenv("STUB_STATE_DIR");
		if(stateDir == null) {
			stateDir = System.getenv().getOrDefault("TMPDIR", "/tmp") + "/stub-state";
		}
		return Paths.get(stateDir, "sc", SkysoftConnectorConstants.SERVICE_NAME + ".pid");
	}

	private <P> void assertRefused(SwingWorkerCallable<Boolean, P> callable, P p) throws Exception {
		try {
			callable.call(p);
			fail("changed while the service runs");
		}
		catch(I18NException e) {
			assertEquals("error.service.state.running", e.getMessageKey());
		}
	}

	@Test
	public void changesAreRefusedWhileTheServiceRuns() throws Exception {
		SkysoftConnectorSkysoftReplayCallableFactory srcf = new SkysoftConnectorSkysoftReplayCallableFactory();
		SkysoftConnectorRecorderConnectionCallableFactory rccf = new SkysoftConnectorRecorderConnectionCallableFactory();
		// These pass only if no pid file exists before the test.
		assertTrue(srcf.getPreUpdateCallable().call(new SkysoftReplay()));
		assertTrue(rccf.getPreRemoveCallable().call(new RecorderConnection()));

		// the service "runs": a live process (this one) stands in the service manager's pid file
		Path pidFile = getPidFile();
		Files.createDirectories(pidFile.getParent());
		// This JVM's own pid is always alive while the test runs.
		Files.write(pidFile, Long.toString(ProcessHandle.current().pid()).getBytes());
		try {
			assertRefused(srcf.getPreCreateCallable(), new SkysoftReplay());
			assertRefused(rccf.getPreUpdateCallable(), new RecorderConnection());
		}
		finally {
			// Deleted in finally so that later tests do not see a running service.
			Files.delete(pidFile);
		}
	}
}
