/*
 * STAND-IN for the later-generation recorder server's archive service: only the marks of an
 * external archive (a client that archives the recordings itself), which are logged; they
 * do not make the recorder busy.
 */
package recorder;

import com.talnetix.app.remote.TRArchiveServiceRI;
import com.talnetix.base.search.SearchCriteria;
import com.talnetix.base.settings.ArchiveDeviceType;
import com.talnetix.dom.archiver.ArchiveCallsType;

public class ArchiveServiceStandIn implements TRArchiveServiceRI {

	private final RecorderStandIn recorder;

	ArchiveServiceStandIn(RecorderStandIn recorder) {
		this.recorder = recorder;
	}

	public void startExternalArchive(String sessionId) {
		recorder.checkKey(sessionId);
		recorder.setExternalArchive(true);
	}

	public void endExternalArchive(String sessionId) {
		recorder.checkKey(sessionId);
		recorder.setExternalArchive(false);
	}

	public boolean startArchive(String sessionId, ArchiveCallsType archiveCallsType,
			ArchiveDeviceType archiveDeviceType, boolean onlyRFBYesses, boolean skipAudio, SearchCriteria sc) {
		throw RecorderStandIn.notServed();
	}

	public void cancelArchive(String sessionId) {
		throw RecorderStandIn.notServed();
	}

	public String getArchiveStatus(String sessionId) {
		throw RecorderStandIn.notServed();
	}

	public boolean startReplication(String sessionId, boolean noconfirm) {
		throw RecorderStandIn.notServed();
	}

	public boolean stopReplication(String sessionId, boolean force, boolean noconfirm) {
		throw RecorderStandIn.notServed();
	}

	public void syncReplica(String sessionId) {
		throw RecorderStandIn.notServed();
	}

	public String[] getReplicatorStatus(String sessionId) {
		throw RecorderStandIn.notServed();
	}
}
