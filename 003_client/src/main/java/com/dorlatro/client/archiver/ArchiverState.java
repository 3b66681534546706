/*
 * JPA entity that links one required recorder connection to a mandatory Long archivedTo value and
 * an optional filter string of up to 4096 characters. It is keyed by a sequence-generated id and
 * guarded by an optimistic-lock version. The mapping annotations sit on the getters, so the
 * provider reads and writes state through these accessors rather than through the fields.
 */
package com.dorlatro.client.archiver;

import com.dorlatro.client.recorder.RecorderConnection;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Version;

@Entity(name = "ArchiverState")
@SequenceGenerator(name = "ArchiverState_sequence", sequenceName = "ArchiverState_sequence", allocationSize = 1)
public class ArchiverState {
	
	private Long id;
	private Long version;

	private RecorderConnection recorderConnection;
	
	private Long archivedTo;
	
	private String recordingFilterCriteria;

	/**
	 * New instances start fully null; id and version are left for the provider to assign on
	 * persist.
	 */
	public ArchiverState() {
		
		this.id = null;
		
		this.version = null;
		
		this.recorderConnection = null;

		this.archivedTo = null;

		this.recordingFilterCriteria = null;

	}

	/**
	 * Shallow copy: id and version carry over, and the recorder connection reference is shared,
	 * not cloned.
	 */
	public ArchiverState(ArchiverState other) {
		
		this.id = other.id;
		
		this.version = other.version;

		this.recorderConnection = other.recorderConnection;

		this.archivedTo = other.archivedTo;

		this.recordingFilterCriteria = other.recordingFilterCriteria;
	}

	@Override
	public boolean equals(Object obj) {
	    if (this == obj)
	        return true;
	    if ((obj == null) || (!(obj instanceof ArchiverState)))
	        return false;
	    if (getId() == null) {
	    	// If the id is null then this cannot be equal to another one with a not-null id
	    	return false;
	    }
	    ArchiverState other = (ArchiverState) obj;
	    // Equality needs both id and version to match, so id 5 with version 2 and id 5 with
	    // version 3 are not equal, yet they share a hash code because hashCode uses only the id.
	    return getId().equals(other.getId()) 
	    		&& java.util.Objects.equals(getVersion(), other.getVersion());
	}

	@Override
	public int hashCode() {
		// Without an id the identity hash is used, so an instance's hash changes once its id is
		// assigned; an unsaved instance kept in a hash set is then filed under its old hash.
		if (getId() != null) return getId().hashCode();
		else return super.hashCode();
	}

	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ArchiverState_sequence")
	public Long getId() {
		return id;
	}
	
	public void setId(Long id) {
		this.id = id;
	}
	
	@Version
	public Long getVersion() {
		return version;
	}

	public void setVersion(Long version) {
		this.version = version;
	}

	/**
	 * CascadeType.ALL passes persist, merge and remove on to the linked connection, and lazy fetch
	 * means the connection may load only when first accessed.
	 */
	@OneToOne(cascade = CascadeType.ALL, optional = false, fetch = FetchType.LAZY)
	@JoinColumn(name = "RECORDERCONNECTION_ID", nullable = false)
	public RecorderConnection getRecorderConnection() {
		return recorderConnection;
	}

	public void setRecorderConnection(RecorderConnection recorderConnection) {
		this.recorderConnection = recorderConnection;
	}

	@Basic(optional = false)
	public Long getArchivedTo() {
		return archivedTo;
	}

	public void setArchivedTo(Long archivedTo) {
		this.archivedTo = archivedTo;
	}

	@Basic
	@Column(length = 4096)
	public String getRecordingFilterCriteria() {
		return recordingFilterCriteria;
	}

	public void setRecordingFilterCriteria(String recordingFilterCriteria) {
		this.recordingFilterCriteria = recordingFilterCriteria;
	}

}
