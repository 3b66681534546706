/*
 * Binds TRLanImpl, EmbeddedSettingsImpl and MainDBImpl in an RMI registry created inside this JVM,
 * then drives ConnectionManager, TalnetixControl and the configure views against them. Each test
 * gets a fresh port, registry and objects from startRecorderInterfaces, and stopRecorderInterfaces
 * unexports all of them. bind can be called again to bring the same names back on the same port.
 * The first test takes one connection from live to dead and back to live through
 * handleRemoteException and pollDeadConnections. The second pushes edited settings through
 * GeneralSettingsView and LineSettingsView, then reads the result from the EmbeddedDB singleton.
 */
package com.talnetix.app.remoteui.configure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.talnetix.app.remote.TRLanImpl;
import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.app.remoteui.common.TalnetixControl;
import com.talnetix.app.remoteui.common.connection.Connection;
import com.talnetix.app.remoteui.common.connection.ConnectionException;
import com.talnetix.app.remoteui.common.connection.ConnectionManager;
import com.talnetix.app.services.EmbeddedSettingsImpl;
import com.talnetix.base.pmodelRI.MainDBImpl;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.base.settings.LineSettings;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.base.settings.TriggerType;
import com.talnetix.tech.util.SimpleStringEncrypter;

import java.net.ServerSocket;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The remote UI against the recorder's remote interfaces (TRLAN, EmbeddedDB, MainDB), bound in
 * this JVM on a free registry port as RecorderApp binds them: connection status when the recorder
 * goes away and comes back, and settings applied from the configure views. Headless.
 */
public class RecorderConnectionTest {

	/**
	 * The registry port is chosen once per test and reused by bind, so a rebound recorder is found
	 * where the profile already points.
	 */
	private int port;
	private Registry registry;
	/**
	 * Holds the three bound objects in TRLAN, EmbeddedDB, MainDB order, so stopRecorderInterfaces
	 * can unexport each of them.
	 */
	private Remote[] objects;

	@Before
	public void startRecorderInterfaces() throws Exception {
		// Port 0 lets the OS pick a free port; the socket is closed at once so that createRegistry
		// can take that port.
		ServerSocket free = new ServerSocket(0);
		port = free.getLocalPort();
		free.close();
		bind();
	}

	private void bind() throws Exception {
		// bind also runs after stopRecorderInterfaces, so it creates a new registry and new
		// objects rather than reusing ones that were unexported.
		registry = LocateRegistry.createRegistry(port);
		objects = new Remote[] { new TRLanImpl(0), new EmbeddedSettingsImpl(0), new MainDBImpl(0) };
		// rebind replaces any earlier binding under the same name instead of failing, as bind
		// would.
		registry.rebind("TRLAN", objects[0]);
		registry.rebind("EmbeddedDB", objects[1]);
		registry.rebind("MainDB", objects[2]);
	}

	@After
	public void stopRecorderInterfaces() throws Exception {
		for (int i = 0; i < objects.length; i++) {
			// true forces the unexport even while calls are in progress, so the connection's next
			// call is expected to fail with a RemoteException.
			UnicastRemoteObject.unexportObject(objects[i], true);
		}
		UnicastRemoteObject.unexportObject(registry, true);
	}

	private TRProfile profile() {
		// The PIN goes in already encrypted with SimpleStringEncrypter, and the RMI port must be
		// set because the registry is on a randomly chosen port.
		TRProfile profile = new TRProfile("127.0.0.1", SimpleStringEncrypter.getInstance().encrypt("0000"), "TR", "operator");
		profile.setRmiPort(port);
		return profile;
	}

	@Test
	public void connectionIsMarkedDeadWhenTheRecorderGoesAwayAndRestoredWhenItReturns() throws Exception {
		TRProfile profile = profile();
		Connection con = ConnectionManager.getConnection(profile);
		assertTrue(con.isConnectionInitialized());
		assertTrue(con.isAdministratorLogon());
		assertTrue(profile.isActive());

		// This makes the recorder vanish in the middle of the test; the @After call later
		// unexports the objects bound again below.
		stopRecorderInterfaces();
		// The empty braces create an anonymous subclass of TalnetixControl, wrapping a
		// TRLanApplicationControl built with null.
		TalnetixControl control = new TalnetixControl(new TRLanApplicationControl(null)) {
		};
		try {
			con.getTRLanRI().getChannelsStatus();
			fail("recorder still answers");
		} catch (RemoteException e) {
			// The caught exception goes through the handler the UI uses, and that handler is what
			// the assertions below expect to set status 0 and an inactive profile.
			control.handleRemoteException(e, profile, false);
		}
		assertEquals(0, con.getConnectionStatus());
		assertFalse(profile.isActive());
		// While nothing is bound, a poll must leave the connection dead, so getConnection refuses
		// it with ConnectionException.
		ConnectionManager.getInstance().pollDeadConnections();
		try {
			ConnectionManager.getConnection(profile);
			fail("dead connection handed out");
		} catch (ConnectionException expected) {
		}

		// Same port and names as before, so the unchanged profile reaches the new objects, and the
		// next poll revives the connection.
		bind();
		ConnectionManager.getInstance().pollDeadConnections();
		assertTrue(ConnectionManager.getConnection(profile).isConnectionInitialized());
		assertTrue(profile.isActive());
	}

	@Test
	public void settingsAppliedFromTheViewsReachTheRecorder() throws Exception {
		TRProfile profile = profile();
		Connection con = ConnectionManager.getConnection(profile);
		TRLanApplicationControl control = new TRLanApplicationControl(null);

		GeneralSettingsView general = new GeneralSettingsView(control);
		// The settings are fetched through the connection with its security key, so the view edits
		// the recorder's current values rather than defaults.
		GeneralSettings gs = con.getEmbeddedSettings().getGeneralSettings(con.getSecurityKey());
		gs.setRecorderID(42);
		gs.setMaxRecordingLength(1200);
		general.setConfig(gs, profile);
		// General settings take no line list, so an array holding one empty string is passed.
		assertTrue(general.handleApply(con, new String[] { "" }));
		assertEquals(42, EmbeddedDB.getInstance().getGeneralSettings().getRecorderID());
		assertEquals(1200, EmbeddedDB.getInstance().getGeneralSettings().getMaxRecordingLength());

		LineSettingsView line = new LineSettingsView(control);
		LineSettings ls = con.getLineSettings(2);
		TriggerType trigger = ls.getTrigger();
		ls.setDescription("Sales");
		ls.setTrigger(TriggerType.OFF);
		line.setConfig(ls, profile);
		// "2,".split(",") drops the trailing empty string and gives {"2"}, the same array used
		// when the trigger is restored below.
		assertTrue(line.handleApply(con, "2,".split(",")));
		// The test reads the recorder's store directly through this singleton to see what the
		// apply wrote.
		LineSettings stored = EmbeddedDB.getInstance().getLineConfiguration().getLines(2);
		assertEquals("Sales", stored.getDescription());
		assertEquals(TriggerType.OFF, stored.getTrigger());

		// The original trigger is written back because EmbeddedDB is a singleton whose state
		// outlives this test.
		ls.setTrigger(trigger);
		line.setConfig(ls, profile);
		line.handleApply(con, new String[] { "2" });
	}
}
