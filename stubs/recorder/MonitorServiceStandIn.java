/*
 * STAND-IN for the later-generation recorder server's monitor service: the calls in progress,
 * youngest first. Remote listening and notes are not served.
 */
package recorder;

import com.talnetix.app.remote.TRMonitorServiceRI;
import com.talnetix.base.recordings.Recording;

import java.net.InetSocketAddress;
import java.util.List;

public class MonitorServiceStandIn implements TRMonitorServiceRI {

	private final RecorderStandIn recorder;

	MonitorServiceStandIn(RecorderStandIn recorder) {
		this.recorder = recorder;
	}

	public List getActiveRecordings(String securityKey) {
		recorder.checkKey(securityKey);
		return recorder.getActiveCalls();
	}

	public Recording getYoungestActiveRecording(String securityKey) {
		recorder.checkKey(securityKey);
		List<Recording> calls = recorder.getActiveCalls();
		return calls.isEmpty() ? null : calls.get(0);
	}

	public Recording getOldestActiveRecording(String securityKey) {
		recorder.checkKey(securityKey);
		List<Recording> calls = recorder.getActiveCalls();
		return calls.isEmpty() ? null : calls.get(calls.size() - 1);
	}

	public void startRemoteMonitor(String securityKey, int channelNumber, InetSocketAddress socketAddress) {
		throw RecorderStandIn.notServed();
	}

	public void stopRemoteMonitor(String securityKey, InetSocketAddress socketAddress) {
		throw RecorderStandIn.notServed();
	}

	public void addNote(String securityKey, int channelNumber, String note) {
		throw RecorderStandIn.notServed();
	}
}
