/*
 * Runs end-to-end tests against a recorder started inside the test JVM. A static setup picks a
 * free port, rebuilds the call database and starts recording. Each test then goes through the RMI
 * names under that port (TRLAN, EmbeddedDB, MainDB) or through the call-event socket one port
 * higher. All tests share the one server and its state, so the trigger test sets its line back
 * afterwards, and notes are matched by text that fits only one call.
 */
package com.talnetix.app.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.talnetix.app.services.EmbeddedSettingsRI;
import com.talnetix.app.services.NetworkService;
import com.talnetix.base.pmodel.SearchCriteria;
import com.talnetix.base.pmodelRI.MainDBRI;
import com.talnetix.base.recordings.Recording;
import com.talnetix.base.security.SecurityKey;
import com.talnetix.base.security.SecurityLevelType;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.base.settings.LineConfiguration;
import com.talnetix.base.settings.NetworkSettings;
import com.talnetix.base.settings.TriggerType;
import com.talnetix.dom.recorder.ChannelStatus;
import com.talnetix.dom.recorder.Recorder;
import com.talnetix.dom.recorder.RecorderStartMgr;
import com.talnetix.tech.util.DBCodec;
import com.talnetix.tech.util.SimpleStringEncrypter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.Naming;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Starts the recorder server in this JVM on a free port, set through its network settings, and
 * uses it over RMI and its call-event socket as the remote UI and other clients do. Calls come
 * from the DSP simulator (system.properties in the working directory, target/test-run).
 */
public class RecorderAppTest {

	private static int port;
	private static String url;
	private static RecorderApp app;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the operating system choose a free port, and the socket is closed at once so
		// the recorder can bind it.
		ServerSocket free = new ServerSocket(0);
		port = free.getLocalPort();
		free.close();
		// as the network settings dialog does: a server already running binds again
		NetworkSettings ns = new NetworkSettings(EmbeddedDB.getInstance().getNetworkSettings());
		// The RMI registry port and the port base get the same number; the call-event socket used
		// below is port + 1.
		ns.setRmiRegistryPort(port);
		ns.setPortBase(port);
		NetworkService.getInstance().updateNetworkSettings(ns);

		app = RecorderApp.getInstance();
		url = "//127.0.0.1:" + port + "/";
		// the call database is made by a rebuild, then the recorder starts as on the appliance
		app.rebuildMainDatabase();
		RecorderStartMgr.getInstance().startRecorder();
		// Setup fails early if the recorder is not recording, because the tests below start calls.
		assertTrue(Recorder.getInstance().isRecording());
	}

	private static String logon(String pin) throws Exception {
		TRLanRI lan = (TRLanRI) Naming.lookup(url + "TRLAN");
		// The PIN is sent encrypted with SimpleStringEncrypter, as the remote UI sends it. Every
		// logon here expects administrator level and returns the key as the string the other
		// services take.
		SecurityKey key = lan.logon(SimpleStringEncrypter.getInstance().encrypt(pin), "test");
		assertEquals(SecurityLevelType.ADMIN, key.getSecurityLevel());
		return key.toString();
	}

	@Test
	public void logonWithTheDefaultPinOnlyAndChannelStatus() throws Exception {
		try {
			logon("1234");
			fail("wrong PIN accepted");
		} catch (TalnetixSecurityException expected) {
		}
		logon("0000");
		ChannelStatus[] status = ((TRLanRI) Naming.lookup(url + "TRLAN")).getChannelsStatus();
		// The recorder reports 8 channels.
		assertEquals(8, status.length);
		assertEquals(2, status[0].getStatus()); // idle
	}

	@Test
	public void settingsSetOverRmiAreStoredAndTakeEffect() throws Exception {
		String key = logon("0000");
		EmbeddedSettingsRI settings = (EmbeddedSettingsRI) Naming.lookup(url + "EmbeddedDB");
		GeneralSettings general = settings.getGeneralSettings(key);
		general.setMaxRecordingLength(1800);
		settings.setGeneralSettings(general, key);
		assertEquals(1800, settings.getGeneralSettings(key).getMaxRecordingLength());
		// Reading the value back over RMI and also from the local EmbeddedDB shows it was stored,
		// not just echoed.
		assertEquals(1800, EmbeddedDB.getInstance().getGeneralSettings().getMaxRecordingLength());

		// a trigger switched off remotely stops the recorder starting calls on that line
		LineConfiguration lines = settings.getLineConfiguration(key);
		TriggerType trigger = lines.getLines(3).getTrigger();
		lines.getLines(3).setTrigger(TriggerType.OFF);
		settings.setLineConfiguration(lines, key);
		app.startCall(3);
		assertNull(Recorder.getInstance().getCurrentCall(3));
		lines.getLines(3).setTrigger(trigger);
		settings.setLineConfiguration(lines, key);
	}

	@Test
	public void simulatedCallIsAnnouncedStoredAndTakesANote() throws Exception {
		// The event socket is opened before the call so its StartCall line is not missed, and the
		// 10 s read timeout keeps a silent server from hanging the test.
		Socket events = new Socket("127.0.0.1", port + 1);
		events.setSoTimeout(10000);
		BufferedReader in = new BufferedReader(new InputStreamReader(events.getInputStream()));
		Thread.sleep(500); // the server takes the connection on its own thread
		app.startCall(5);
		// The call started on channel 5 appears as 6 in the event lines.
		assertTrue(in.readLine().startsWith("StartCall,6,"));
		Thread.sleep(300);
		app.endCall(5);
		assertTrue(in.readLine().startsWith("EndCall,6,"));
		events.close();

		String key = logon("0000");
		MainDBRI mainDB = (MainDBRI) Naming.lookup(url + "MainDB");
		SearchCriteria channel5 = new SearchCriteria();
		channel5.setChannel(true, 5);
		// The first recording on channel 5 is the one annotated below, and the search range for
		// channel 5 must count at least one recording.
		Recording call = (Recording) mainDB.getMatchingRecordings(channel5, key).get(0);
		assertTrue(mainDB.getSearchRangeResult(key, channel5).getCount() > 0);
		try {
			// A plain string that is not a logon key is refused.
			mainDB.getSearchRangeResult("test", channel5);
			fail("search range without a key");
		} catch (TalnetixSecurityException expected) {
		}
		// Adding the start time makes the note unique to this call, so the keyword search below
		// must find exactly this one recording.
		call.setNotes("call back Mr Smith " + call.getStartTime());
		mainDB.addNote(call, key);

		SearchCriteria note = new SearchCriteria();
		note.setNoteKeyword(true, DBCodec.bareBonesEncode(call.getNotes()).replaceFirst("~FE~FF", ""));
		ArrayList found = mainDB.getMatchingRecordings(note, key);
		assertEquals(1, found.size());
		// The single match must be the annotated call's own file.
		assertEquals(call.getOriginalFileName(), ((Recording) found.get(0)).getOriginalFileName());
	}
}
