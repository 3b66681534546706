/*
 * Client side of the recorder's RMI interface. The constructor looks up TRLAN, EmbeddedDB and
 * MainDB in the recorder's registry and logs on with the profile's PIN and user. The outcome is
 * kept in connectionStatus and connectionFailureReason. Callers then reach the looked-up stubs and
 * the returned SecurityKey through the getters; a host name leads to the _SVC bindings, and an IP
 * address leads to the plain ones.
 */
package com.talnetix.app.remote;

import com.talnetix.app.services.EmbeddedSettingsRI;
import com.talnetix.base.pmodelRI.MainDBRI;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.security.SecurityKey;
import com.talnetix.base.security.SecurityLevelType;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.tech.util.IPAddressMatcher;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

import org.apache.log4j.Logger;

@SuppressWarnings({ "deprecation" })
public class TRConnection {
	// These are the values of connectionStatus. Within this class, logon sets CONNECTED, LOGGED_IN
	// or FAILED_CONNECT, and INITIALIZED is reached only through setConnectionStatus.
	public static final int NOT_CONNECTED = 0;
	public static final int CONNECTED = 1;
	public static final int FAILED_CONNECT = 2;
	public static final int LOGGED_IN = 3;
	public static final int INITIALIZED = 4;
	public static final int CONNECTION_RETRY = 20;

	public TRConnection(TRProfile profile) {
		trProfile = profile;
		// The port is taken from the profile before logon, so bind uses it instead of the default
		// 10010.
		registryPort = profile.getRmiPort();
		logon(profile.getUser());
	}

	// Empty hook that runs at the start of every logon, before the lookups.
	protected void connect(TRProfile tr) throws Exception {
	}

	public void setRegistryPort(int port) {
		this.registryPort = port;
	}

	public boolean isConnectionInitialized() {
		return connectionStatus == INITIALIZED;
	}
	
	public boolean isConnectionLoggedIn() {
		return connectionStatus == LOGGED_IN;
	}
	
	public void logon(String user) {
		try {
			connect(trProfile);
			bind(trProfile.getAddress());
			if (remoteInterface == null) {
				throw new RemoteException(StringUtils.printf(Messages
						.getString("TRConnection.Cannot_bind_to_TR_%s_1"), trProfile //$NON-NLS-1$
						.getAddress()));
			}
			connectionStatus = CONNECTED;
			// The PIN is sent as stored in the profile; TRLanImpl decrypts it on the recorder
			// side.
			securityKey = remoteInterface.logon(trProfile.getPin(), user);
			connectionStatus = LOGGED_IN;
			System.out.println("LoggedIN");
		} catch (RemoteException re) {
			connectionFailureReason = re.getMessage();
			connectionStatus = FAILED_CONNECT;
		} catch (TalnetixSecurityException ase) {
			// A rejected logon means the recorder was reached, so the status stays CONNECTED and
			// any earlier securityKey is kept.
			connectionFailureReason = ase.getMessage();
			connectionStatus = CONNECTED;
		} catch (NotBoundException nbe) {
			connectionFailureReason = nbe.getMessage();
			connectionStatus = FAILED_CONNECT;
		} catch (Exception e) {
			connectionFailureReason = e.getMessage();
			connectionStatus = FAILED_CONNECT;
		}
	}

	public String getConnectionFailureReason() {
		return connectionFailureReason;
	}

	public TRLanRI getTRLanRI() {
		return remoteInterface;
	}

	public EmbeddedSettingsRI getEmbeddedSettings() {
		return embeddedSettings;
	}

	public MainDBRI getMainDatabase() {
		return mainDB;
	}

	public boolean isAdministratorLogon() {
		if (securityKey == null)
			return false;
		// This compares security level type codes, whereas isUserLogon compares the level object
		// itself.
		return securityKey.getSecurityLevel().getType() == SecurityLevelType.ADMIN
				.getType();
	}

	public boolean isUserLogon() {
		if (securityKey == null)
			return false;
		return securityKey.getSecurityLevel() == SecurityLevelType.USER;
	}

	public String getSecurityKey() {
		String key = null;
		if (securityKey != null) {
			key = securityKey.toString();
		}
		return key;
	}

	public TRProfile getProfile() {
		return trProfile;
	}

	public int getConnectionStatus() {
		return connectionStatus;
	}

	public void setConnectionStatus(int status) {
		connectionStatus = status;
	}

	private void bind(String trHost) throws RemoteException, NotBoundException {
		String postFix = "";
		// host names are bound under the _SVC names
		if (!IPAddressMatcher.isIPAddress(trHost)) {
			postFix = "_SVC";
		}
		String urlBase = "//" + trHost + ":" + registryPort + "/";

		try {
			logger.debug("Binding to " + urlBase + "TRLAN" + postFix);
			// Each stub is cleared before its lookup, so a failed lookup leaves null rather than a
			// stub from an earlier bind. A malformed URL is only logged, but NotBoundException or
			// RemoteException ends bind and leaves the later stubs null.
			remoteInterface = null;
			remoteInterface = (TRLanRI) Naming.lookup(urlBase + "TRLAN"
					+ postFix);
		} catch (MalformedURLException e) {
			logger.error("Malformed URL " + urlBase + "TRLAN", e);
		}
		try {
			embeddedSettings = null;
			embeddedSettings = (EmbeddedSettingsRI) Naming.lookup(urlBase
					+ "EmbeddedDB" + postFix);
		} catch (MalformedURLException e) {
			logger.error("Malformed URL " + urlBase + "EmbeddedDB", e);
		}
		try {
			mainDB = null;
			mainDB = (MainDBRI) Naming.lookup(urlBase + "MainDB" + postFix);
		} catch (MalformedURLException e) {
			logger.error("Malformed URL " + urlBase + "MainDB", e);
		}
	}

	protected int connectionStatus = NOT_CONNECTED;
	protected String connectionFailureReason;
	private TRProfile trProfile;
	private SecurityKey securityKey;
	private TRLanRI remoteInterface;
	private MainDBRI mainDB;
	private EmbeddedSettingsRI embeddedSettings;
	// This default is used only until the constructor copies the profile's RMI port.
	private int registryPort = 10010;
	private static Logger logger = Logger.getLogger("com.talnetix.app.remote");
}
