/*
 * STAND-IN for the later-generation recorder server's system service: ping, logon with the
 * recorder's PIN, the system status and the clock. Nothing else is served.
 */
package recorder;

import com.talnetix.app.bom.SystemStatus;
import com.talnetix.app.remote.TRSystemServiceRI;
import com.talnetix.base.security.SecurityKey;
import com.talnetix.base.security.SecurityLevelType;
import com.talnetix.dom.recorder.ChannelStatus;

import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SystemServiceStandIn implements TRSystemServiceRI {
	private static Logger logger = LoggerFactory.getLogger(SystemServiceStandIn.class);

	private final RecorderStandIn recorder;

	SystemServiceStandIn(RecorderStandIn recorder) {
		this.recorder = recorder;
	}

	public void ping() {
	}

	/**
	 * A new session key for the right PIN; any other PIN is refused.
	 */
	public SecurityKey logon(String pin, String userName) throws com.talnetix.base.exception.SecurityException {
		if (!recorder.pin.equals(pin)) {
			logger.warn("Logon of " + userName + " refused: wrong PIN");
			throw new com.talnetix.base.exception.SecurityException();
		}
		logger.info("Logon of " + userName);
		return new SecurityKey(recorder.newSessionKey(), SecurityLevelType.ADMIN, userName);
	}

	public SystemStatus getSystemStatus(String securityKey) throws RemoteException {
		recorder.checkKey(securityKey);
		SystemStatus status = new SystemStatus();
		status.setVersion(recorder.version);
		status.setRecorderID(recorder.recorderId);
		status.setManualArchiving(recorder.isArchiving());
		return status;
	}

	/**
	 * The recorder's clock in UTC, e.g. "2026.12.15 10:15:00 UTC+0000".
	 */
	public String getTime(String securityKey) {
		recorder.checkKey(securityKey);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss zZ");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		return sdf.format(new Date());
	}

	public ChannelStatus[] getChannelsStatus(String securityKey) {
		throw RecorderStandIn.notServed();
	}

	public void shutdown(String securityKey) {
		throw RecorderStandIn.notServed();
	}

	public void restart(String securityKey) {
		throw RecorderStandIn.notServed();
	}

	public Vector getJLogEntries(String securityKey, int logEntryCnt) {
		throw RecorderStandIn.notServed();
	}

	public Vector getCLogEntries(String securityKey, int logEntryCnt) {
		throw RecorderStandIn.notServed();
	}

	public void removeSmdrParser(String securityKey, String parserName) {
		throw RecorderStandIn.notServed();
	}
}
