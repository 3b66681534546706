/*
 * Starts the recorder process. Loading the class runs the private constructor through the static
 * sInstance field, which starts the recording, monitoring, playback, archiving and housekeeping
 * singletons. It then exports TRLanImpl, EmbeddedSettingsImpl and MainDBImpl through a new RMI
 * registry. main uses the RUNNING marker file to decide whether a quick database rebuild is needed
 * before recording starts and the command line opens. A network settings change repeats the
 * binding after unexporting the old registry, and the other methods pass console commands on to
 * the database, the monitoring manager and a DSP simulator.
 */
package com.talnetix.app.remote;

import com.talnetix.app.services.EmbeddedSettingsImpl;
import com.talnetix.app.services.NetworkService;
import com.talnetix.app.services.NetworkSettingsListener;
import com.talnetix.base.pmodel.DBManager;
import com.talnetix.base.pmodel.DBRebuilder;
import com.talnetix.base.pmodel.DatabaseUnavailableException;
import com.talnetix.base.pmodelRI.MainDBImpl;
import com.talnetix.base.recordings.Recording;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.dom.archiver.AutoArchiver;
import com.talnetix.dom.housekeeper.HouseKeeper;
import com.talnetix.dom.monitoring.MonitoringMgr;
import com.talnetix.dom.player.PlaybackManager;
import com.talnetix.dom.recorder.RecentCallsList;
import com.talnetix.dom.recorder.Recorder;
import com.talnetix.dom.recorder.RecorderStartMgr;
import com.talnetix.dom.recorderSI.RecorderSocketAdapter;
import com.talnetix.dom.recorderSI.RecorderSocketInterface;
import com.talnetix.hardware.dsp.DSPSimulator;
import com.talnetix.os.SystemInfo;
import com.talnetix.tech.util.CmdLine;
import com.talnetix.tech.util.FileMgr;

import java.io.IOException;
import java.net.InetAddress;
import java.rmi.Naming;
import java.rmi.NoSuchObjectException;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.security.Security;
import java.sql.SQLException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * This is the main class, and sets off the process of initializing all of the
 * components.
 * 
 * <p>
 * Looking through the class from here look at all of the components that are
 * instantiated in the constructor.
 */
@SuppressWarnings({ "deprecation", "unchecked" })
public class RecorderApp implements NetworkSettingsListener {

	/**
	 * Starts all of the recorder components and binds the remote interfaces
	 * when the LAN interface is available.
	 */
	private RecorderApp() {
		// Any startup failure is only logged, so the instance is still created and main carries on
		// even if nothing was bound.
		try {
			/**
			 * Start the system
			 */
			logger.info("Startup at "
					+ DateFormat.getDateTimeInstance().format(new Date()));
			/**
			 * Ensures the DNS is immediately resolved, and doesn't cache any
			 * entries. Needed for IP changes to take effect immediately
			 */
			Security.setProperty("networkaddress.cache.ttl", "0");
			/**
			 * Start the key recording engines. Start the Recorder, the socket
			 * interface, and the socket adapter that listens to the
			 * <i>recorder</i>
			 */
			Recorder.getInstance();
			RecorderSocketInterface.getInstance();
			// The adapter is registered on the recorder so that recorder events reach the socket
			// interface started just above.
			Recorder.getInstance().addListener(new RecorderSocketAdapter());
			/** Start the monitoring manager */
			MonitoringMgr.getInstance();
			/** Start the playback manager */
			PlaybackManager.getInstance();
			/** Start the archiver */
			AutoArchiver.getInstance();
			/** Start the housekeeper */
			HouseKeeper.getInstance();
			/**
			 * Listen for network settings changes
			 */
			NetworkService.getInstance().addListener(this);
			/**
			 * Make sure the security manager is in use for the remote access
			 */
			System.setSecurityManager(new RMISecurityManager());
			// Remote objects are bound here only when the LAN interface comes up; otherwise
			// nothing is exported until handleNetworkSettingsChanged is called.
			if (NetworkService.getInstance().initLANInterface()) {
				bindRemoteObjects(true);
			}
		} catch (Exception e) {
			logger.error("Exception during startup ", e);
		}
	}

	// Passing false makes bindRemoteObjects unexport the current registry before it creates a new
	// one, so a changed address or registry port takes effect.
	public void handleNetworkSettingsChanged() throws Exception {
		bindRemoteObjects(false);
	}

	/**
	 * Creates the RMI registry and binds the remote interfaces to the IP
	 * address of the network interface, and to the configured host name when
	 * one is set.
	 * 
	 * @param useRMILocal true on the first bind; otherwise the existing
	 * registry is unexported first
	 * 
	 * @throws Exception specifically access to the socket
	 */
	public void bindRemoteObjects(boolean useRMILocal) throws Exception {
		/**
		 * This looks up the host name for the system in the DB
		 */
		String pcHostName = EmbeddedDB.getInstance().getNetworkSettings()
				.getHostName();
		/** Gets IP address of the inet interface */
		String ipAddress = SystemInfo.getInstance().getInetInterface()
				.getIpAddress();
		/** Set the RMI server host name to the IP address */
		Properties p = System.getProperties();
		// This is set before the remote objects are exported so that their stubs carry the
		// interface IP address.
		p.setProperty("java.rmi.server.hostname", ipAddress);
		/** When rebinding, remove the previous registry */
		try {
			if (!useRMILocal) {
				/** Unexport the registry */
				UnicastRemoteObject.unexportObject(registry, true);
			}
		} catch (NoSuchObjectException e1) {
			// NoSuchObjectException means the registry was not exported, for example because an
			// earlier createRegistry call failed; binding carries on anyway.
			System.out
					.println("Cannot unbind registry! Perhaps never created");
		}
		RecorderSocketInterface.getInstance().changePort();
		/** Default RMI registry port */
		int registryPort = 10010;
		// A failure to read the port or to create the registry is only printed. In that case
		// registryPort keeps 10010 or the value already read, and the rebinds below still run
		// against that port.
		try {
			/** Retrieve the port number and create the registry */
			registryPort = EmbeddedDB.getInstance().getNetworkSettings()
					.getRmiRegistryPort();
			System.out.println("Creating registry on " + registryPort);
			registry = LocateRegistry.createRegistry(registryPort);
		} catch (Exception e) {
			System.out.println("Exception creating registry"
					+ e.getMessage());
		}

		// All three remote objects are exported on this one port base.
		int port = EmbeddedDB.getInstance().getNetworkSettings()
				.getPortBase();

		trLan = new TRLanImpl(port);
		settings = new EmbeddedSettingsImpl(port);
		mainDB = new MainDBImpl(port);

		String n = "//" + ipAddress + ":" + registryPort + "/";
		System.out.println("Binding Remote Interfaces to " + n);
		Naming.rebind(n + "TRLAN", trLan);
		Naming.rebind(n + "EmbeddedDB", settings);
		Naming.rebind(n + "MainDB", mainDB);
		// When a host name is configured, the same three objects are bound again under _SVC names,
		// which TRConnection looks up when it is given a host name instead of an IP address. The
		// hostname property stays set to the host name afterwards.
		if (pcHostName != null) {
			System.out.println("HOSTNAME=" + pcHostName);
			p.setProperty("java.rmi.server.hostname", pcHostName);
			n = "//" + pcHostName + ":" + registryPort + "/";
			// InetAddress.getByName throws UnknownHostException for a name it cannot resolve,
			// which ends the method before the _SVC binds happen.
			System.out.println("AddressLookup gives "
					+ InetAddress.getByName(pcHostName)
							.getHostAddress());
			System.out.println("Binding _SVC objects to " + n);
			Naming.rebind(n + "TRLAN_SVC", trLan);
			Naming.rebind(n + "EmbeddedDB_SVC", settings);
			Naming.rebind(n + "MainDB_SVC", mainDB);
		}
	}

	// Returns the instance that was built during class initialization.
	public static synchronized RecorderApp getInstance() {
		return sInstance;
	}

	public boolean checkForRebuild() {
		// An existing RUNNING marker means the previous run never reached shutdown, since shutdown
		// deletes it. The marker is written again in either case, and a failure to write it is
		// only logged.
		boolean rebuild = FileMgr.fileExists(FileMgr
				.getFullTempPath("RUNNING"));
		try {
			FileMgr.createFile(FileMgr.getFullTempPath("RUNNING"));
		} catch (IOException e) {
			logger.error("Oh Dear cannot write file"
					+ FileMgr.getFullTempPath("RUNNING"), e);
		}
		return rebuild;
	}

	// Only writes the UPGRADE marker file; nothing in this class acts on it.
	public void triggerUpgrade() {
		try {
			FileMgr.createFile(FileMgr.getFullTempPath("UPGRADE"));
		} catch (IOException e) {
			logger.error("Oh Dear cannot write file"
					+ FileMgr.getFullTempPath("UPGRADE"), e);
		}
	}

	public void updateBatchRecords(ArrayList recordings)
			throws DatabaseUnavailableException, SQLException, SQLite.Exception {
		// Records are updated as LOCAL_USER, and then the recent calls list is reloaded so it
		// shows the change; updateTagging below does not reload the list.
		DBManager.getMainDB().getRecordingTable()
				.updateBatchRecords("LOCAL_USER", recordings);
		RecentCallsList.getInstance().reloadList();
	}

	public void updateRecord(Recording r) throws DatabaseUnavailableException,
			Exception {
		DBManager.getMainDB().getRecordingTable()
				.updateRecord("LOCAL_USER", r);
		RecentCallsList.getInstance().reloadList();

	}

	public void updateTagging(Recording r) throws DatabaseUnavailableException,
			Exception {
		DBManager.getMainDB().getRecordingTable()
				.updateTagging("LOCAL_USER", r);
	}

	public void rebuildMainDatabase() {
		logger.warn("Manual Trigger of main database rebuild");
		DBRebuilder.getInstance().rebuild();
	}

	public void autoRebuildMainDatabase() {
		logger.warn("Not shutdown cleanly - Do quick rebuild on main database");
		DBRebuilder.getInstance().quickRebuild();
	}

	// Recording and playback are stopped before the databases close. RUNNING is then removed so
	// the next start's checkForRebuild returns false. The JVM exits with status 0 even if the
	// SHUTDOWN marker cannot be written.
	public void shutdown() {
		sim.stopSim();
		Recorder.getInstance().stopRecorder();
		PlaybackManager.getInstance().shutdown();
		DBManager.closeAllDB();
		FileMgr.deleteFile(FileMgr.getFullTempPath("RUNNING"));
		try {
			FileMgr.createFile(FileMgr.getFullTempPath("SHUTDOWN"));
		} catch (IOException e) {
			logger.error("Cannot make shutdown file", e);
		}
		System.exit(0);
	}

	public void monitor(int channel) {
		// Passing true starts local monitoring of the channel; stopMonitor passes false to end it.
		MonitoringMgr.getInstance().monitorLocally(true, channel);
	}

	public void stopMonitor(int channel) {
		MonitoringMgr.getInstance().monitorLocally(false, channel);
	}

	public void startCall(int channel) {
		sim.startCall(channel);
	}

	public void startCalls() {
		sim.startCalls();
	}

	public void endCall(int channel) {
		sim.endCall(channel);
	}

	public void startCommandLine() {
		try {
			// The command line is created with this instance as its target; an IOException is only
			// printed.
			new CmdLine(this);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) throws RemoteException, Exception {
		/** Loading the class has started the recorder; this is its only instance */
		RecorderApp stub = getInstance();
		/** Record, after a rebuild when the last run did not shut down cleanly */
		if (stub.checkForRebuild()) {
			// The rebuild runs before startRecorder, so recording starts on the rebuilt database.
			stub.autoRebuildMainDatabase();
		}
		RecorderStartMgr.getInstance().startRecorder();
		// Unlike startCommandLine, an IOException here propagates out of main.
		new CmdLine(stub);/** Command line */
	}

	// This is declared before sInstance, so it is set before the constructor runs during static
	// initialization; moved below sInstance, it would still be null inside the constructor.
	private static Logger logger = Logger.getLogger("TestApp");

	/** Remote interfaces */
	private TRLanImpl trLan;
	// These remote objects are replaced with new ones on every bindRemoteObjects call.
	private EmbeddedSettingsImpl settings;
	private MainDBImpl mainDB;
	private DSPSimulator sim = new DSPSimulator();
	/** RMI Registry */
	private Registry registry;

	/** Runs the entire process */
	private static RecorderApp sInstance = new RecorderApp();
}
