/*
 * STAND-IN for the later-generation recorder server (9.16+, 10.x), which the repository does not
 * hold: only its remote interfaces are built. It serves what the client suite asks of a recorder:
 * the RMI services SystemService, DatabaseService, MonitorService, ArchiveService and
 * ConfigurationService (each also under Name_SVC) and SCP over SSH for the file "version" and the
 * recordings. Calls are made on demand (call(), or "call" on the console): the call's WAV file is
 * written at its start, the call is active while it lasts, and its row is stored when it ends.
 * Settings (defaults): recorder.dir (tmp/recorder: SSH home with "version" and calls/, SQLite file,
 * host key), recorder.host (127.0.0.1: every socket binds to it), recorder.port (10010: RMI
 * registry), recorder.ssh.port (22), recorder.version (10.13; major 9 = SQL, later = JPQL),
 * recorder.id (1), recorder.pin (0000), recorder.keys (~/.ssh/id_rsa.pub: the keys allowed over
 * SSH) and recorder.timezone (the JVM's zone).
 */
package recorder;

import com.talnetix.base.recordings.Recording;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.apache.sshd.common.BaseBuilder;
import org.apache.sshd.common.NamedFactory;
import org.apache.sshd.common.config.keys.KeyUtils;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.common.kex.BuiltinDHFactories;
import org.apache.sshd.scp.server.ScpCommandFactory;
import org.apache.sshd.server.ServerBuilder;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.auth.pubkey.UserAuthPublicKeyFactory;
import org.apache.sshd.server.config.keys.AuthorizedKeysAuthenticator;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RecorderStandIn {
	private static Logger logger = LoggerFactory.getLogger(RecorderStandIn.class);

	static final String NOT_SERVED = "not served by the recorder stand-in";

	private static final String[] SERVICE_NAMES = { "SystemService", "DatabaseService",
			"MonitorService", "ArchiveService", "ConfigurationService" };

	final Path dir;
	final String host;
	final int port;
	final int sshPort;
	final String version;
	final int majorVersion;
	final String recorderId;
	final String pin;
	final Path keysFile;
	final TimeZone timeZone;

	private final Set<String> sessionKeys = ConcurrentHashMap.newKeySet();
	// calls in progress, youngest first
	private final List<Recording> activeCalls = new ArrayList<Recording>();
	private volatile boolean archiving = false;
	private long nextKey;

	private DatabaseServiceStandIn db;
	private Registry registry;
	private List<Remote> exported = new ArrayList<Remote>();
	private SshServer sshd;
	private ScheduledExecutorService callTimer;

	public RecorderStandIn(Properties settings) {
		dir = Paths.get(settings.getProperty("recorder.dir", "tmp/recorder")).toAbsolutePath();
		host = settings.getProperty("recorder.host", "127.0.0.1");
		port = Integer.parseInt(settings.getProperty("recorder.port", "10010"));
		sshPort = Integer.parseInt(settings.getProperty("recorder.ssh.port", "22"));
		version = settings.getProperty("recorder.version", "10.13");
		majorVersion = Integer.parseInt(version.split("\\.")[0].trim());
		recorderId = settings.getProperty("recorder.id", "1");
		pin = settings.getProperty("recorder.pin", "0000");
		keysFile = Paths.get(settings.getProperty("recorder.keys",
				System.getProperty("user.home") + "/.ssh/id_rsa.pub"));
		timeZone = TimeZone.getTimeZone(settings.getProperty("recorder.timezone",
				TimeZone.getDefault().getID()));
	}

	public void start() throws Exception {
		try {
			Files.createDirectories(dir.resolve("calls"));
			Files.write(dir.resolve("version"), (version + "\n").getBytes(StandardCharsets.US_ASCII));
			db = new DatabaseServiceStandIn(this, dir.resolve("recordings.db"));
			nextKey = db.getMaxKey() + 1;
			callTimer = Executors.newSingleThreadScheduledExecutor(r -> {
				Thread t = new Thread(r, "recorder-calls");
				t.setDaemon(true);
				return t;
			});

			System.setProperty("java.rmi.server.hostname", host);
			HostServerSocketFactory ssf = new HostServerSocketFactory(host);
			registry = LocateRegistry.createRegistry(port, null, ssf);
			Remote[] services = { new SystemServiceStandIn(this), db, new MonitorServiceStandIn(this),
					new ArchiveServiceStandIn(this), ConfigurationServiceStandIn.create(this) };
			for (int i = 0; i < services.length; i++) {
				Remote stub = UnicastRemoteObject.exportObject(services[i], 0, null, ssf);
				exported.add(services[i]);
				registry.rebind(SERVICE_NAMES[i], stub);
				registry.rebind(SERVICE_NAMES[i] + "_SVC", stub);
			}

			sshd = createSshServer();
			sshd.start();
		} catch (Exception e) {
			stop();
			throw e;
		}
		logger.info("Recorder stand-in " + version + " (ID " + recorderId + ") in " + dir + ": RMI "
				+ host + ":" + port + ", SSH " + host + ":" + sshPort);
	}

	public void stop() {
		if (sshd != null) {
			try {
				sshd.stop(true);
			} catch (IOException e) {
				logger.warn("Cannot stop the SSH server", e);
			}
			sshd = null;
		}
		for (Remote service : exported) {
			unexport(service);
		}
		exported.clear();
		if (registry != null) {
			unexport(registry);
			registry = null;
		}
		if (callTimer != null) {
			// calls still in progress are dropped, as by a recorder that goes down
			callTimer.shutdownNow();
			callTimer = null;
		}
		if (db != null) {
			db.close();
			db = null;
		}
		synchronized (activeCalls) {
			activeCalls.clear();
		}
		sessionKeys.clear();
		logger.info("Recorder stand-in stopped");
	}

	private static void unexport(Remote obj) {
		try {
			UnicastRemoteObject.unexportObject(obj, true);
		} catch (NoSuchObjectException e) {
			// not exported
		}
	}

	private SshServer createSshServer() {
		SshServer server = SshServer.setUpDefaultServer();
		server.setHost(host);
		server.setPort(sshPort);
		SimpleGeneratorHostKeyProvider hostKey = new SimpleGeneratorHostKeyProvider(
				dir.resolve("ssh_host_rsa_key"));
		hostKey.setAlgorithm(KeyUtils.RSA_ALGORITHM);
		hostKey.setKeySize(2048);
		server.setKeyPairProvider(hostKey);
		// ganymed-ssh2 (the client) knows only SHA-1 key exchanges: add diffie-hellman-group14-sha1.
		// Its ssh-rsa signature, aes*-ctr and hmac-sha1 are among the defaults.
		List<BuiltinDHFactories> kex = new ArrayList<BuiltinDHFactories>(BaseBuilder.DEFAULT_KEX_PREFERENCE);
		kex.add(BuiltinDHFactories.dhg14);
		server.setKeyExchangeFactories(NamedFactory.setUpTransformedFactories(false, kex, ServerBuilder.DH2KEX));
		// public keys of the keys file only, any user name
		server.setUserAuthFactories(Collections.singletonList(UserAuthPublicKeyFactory.INSTANCE));
		server.setPublickeyAuthenticator(new AuthorizedKeysAuthenticator(keysFile));
		server.setPasswordAuthenticator(null);
		server.setKeyboardInteractiveAuthenticator(null);
		// the data folder is the login's home and the root of its file system
		server.setFileSystemFactory(new VirtualFileSystemFactory(dir));
		server.setCommandFactory(new ScpCommandFactory.Builder().build());
		return server;
	}

	/**
	 * A new session key, for a logon with the right PIN.
	 */
	String newSessionKey() {
		String key = UUID.randomUUID().toString();
		sessionKeys.add(key);
		return key;
	}

	/**
	 * Refuses a key that was not handed out, with the unchecked java.lang.SecurityException.
	 */
	void checkKey(String securityKey) {
		if (securityKey == null || !sessionKeys.contains(securityKey)) {
			throw new SecurityException("Unknown security key");
		}
	}

	static UnsupportedOperationException notServed() {
		return new UnsupportedOperationException(NOT_SERVED);
	}

	/**
	 * Test hook: the recorder is archiving (status manualArchiving, database busy).
	 */
	public void setArchiving(boolean archiving) {
		this.archiving = archiving;
		logger.info("Archiving " + (archiving ? "started" : "ended"));
	}

	boolean isArchiving() {
		return archiving;
	}

	void setExternalArchive(boolean externalArchive) {
		logger.info("External archive " + (externalArchive ? "started" : "ended"));
	}

	/**
	 * The calls in progress, youngest first.
	 */
	List<Recording> getActiveCalls() {
		synchronized (activeCalls) {
			return new ArrayList<Recording>(activeCalls);
		}
	}

	/**
	 * Starts a call now on the channel: writes its recording (an 8 kHz mono 16-bit WAV of the given
	 * length, a 440 Hz tone) and keeps it active for that many seconds; at its end its row is
	 * stored. Returns the active recording, its key being the row's.
	 */
	public Recording call(int channel, String from, String to, int seconds) throws IOException {
		if (seconds < 0) {
			throw new IllegalArgumentException("negative call length: " + seconds);
		}
		Date start = new Date();
		long key;
		synchronized (this) {
			key = nextKey++;
		}
		String path = "/calls/" + format("yyyyMMdd", start) + "/" + channel + "/"
				+ format("HHmmss", start) + "-" + key + ".wav";
		Path file = dir.resolve(path.substring(1));
		Files.createDirectories(file.getParent());
		writeTone(file, seconds);
		final long fileSize = Files.size(file);

		final Recording rec = new Recording(path, channel, start);
		rec.setKey(key);
		rec.setPhoneNumber(to);
		rec.setSize(fileSize);
		rec.setCurrentCall(true);
		synchronized (activeCalls) {
			activeCalls.add(0, rec);
		}
		callTimer.schedule(() -> {
			try {
				db.insert(key, start.getTime(), seconds * 1000L, channel, from, to, fileSize, path);
				logger.info("Call " + key + " ended");
			} catch (Exception e) {
				logger.error("Cannot store call " + key, e);
			} finally {
				synchronized (activeCalls) {
					activeCalls.remove(rec);
				}
			}
		}, seconds, TimeUnit.SECONDS);
		logger.info("Call " + key + " on channel " + channel + " from " + from + " to " + to + " for "
				+ seconds + " s: " + path);
		return rec;
	}

	/**
	 * The time formatted in the recorder's time zone.
	 */
	String format(String pattern, Date time) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		sdf.setTimeZone(timeZone);
		return sdf.format(time);
	}

	private static void writeTone(Path file, int seconds) throws IOException {
		int frames = seconds * 8000;
		byte[] pcm = new byte[frames * 2];
		for (int i = 0; i < frames; i++) {
			short v = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 8000.0));
			pcm[2 * i] = (byte) v;
			pcm[2 * i + 1] = (byte) (v >> 8);
		}
		AudioFormat format = new AudioFormat(8000f, 16, 1, true, false);
		AudioInputStream in = new AudioInputStream(new ByteArrayInputStream(pcm), format, frames);
		AudioSystem.write(in, AudioFileFormat.Type.WAVE, file.toFile());
	}

	/**
	 * Binds every RMI socket to the recorder's host only. Equal factories share one port.
	 */
	static class HostServerSocketFactory implements RMIServerSocketFactory {
		private final String host;

		HostServerSocketFactory(String host) {
			this.host = host;
		}

		public ServerSocket createServerSocket(int port) throws IOException {
			ServerSocket socket = new ServerSocket();
			socket.setReuseAddress(true);
			socket.bind(new InetSocketAddress(host, port));
			return socket;
		}

		public boolean equals(Object o) {
			return (o instanceof HostServerSocketFactory) && host.equals(((HostServerSocketFactory) o).host);
		}

		public int hashCode() {
			return host.hashCode();
		}
	}

	/**
	 * Starts the stand-in with the system properties and runs the console on stdin: "call CHANNEL
	 * FROM TO SECONDS", "list", "quit". Stops on quit or at the end of the input.
	 */
	public static void main(String[] args) throws Exception {
		RecorderStandIn recorder = new RecorderStandIn(System.getProperties());
		recorder.start();
		System.out.println("Recorder stand-in " + recorder.version + " ready (call CHANNEL FROM TO SECONDS | list | quit)");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		try {
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				String[] w = line.trim().split("\\s+");
				try {
					if (w[0].equals("quit")) {
						break;
					} else if (w[0].equals("call") && w.length == 5) {
						Recording rec = recorder.call(Integer.parseInt(w[1]), w[2], w[3], Integer.parseInt(w[4]));
						System.out.println("call " + rec.getKey() + " started: " + rec.getOriginalFileName());
					} else if (w[0].equals("list")) {
						List<String> rows = recorder.db.list();
						for (String row : rows) {
							System.out.println(row);
						}
						System.out.println(rows.size() + " recordings");
					} else if (w[0].length() > 0) {
						System.out.println("commands: call CHANNEL FROM TO SECONDS | list | quit");
					}
				} catch (Exception e) {
					System.out.println("failed: " + e);
				}
			}
		} finally {
			recorder.stop();
		}
	}
}
