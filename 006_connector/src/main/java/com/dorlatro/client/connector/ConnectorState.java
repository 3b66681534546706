package com.dorlatro.client.connector;

import com.dorlatro.client.recorder.RecorderConnection;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Version;

/**
 * Connector state
 */
@Entity(name="ConnectorState")
@SequenceGenerator(name="ConnectorState_sequence", sequenceName="ConnectorState_sequence", allocationSize=1)
public class ConnectorState 
{
	
// Table columns
    private Long id;
    private Long version;

    private RecorderConnection recorderConnection;
    private String downloadDirName;
    private Long processedTo;
    private String recordingFilterCriteria;

    private Boolean enableSaveAs;
    private com.dorlatro.client.media.medpro.MediaFileType saveAsFileType;
    private com.dorlatro.client.media.medpro.MediaEncodingType saveAsEncodingType;
    private com.dorlatro.client.metadata.MetaDataExportFormatType saveAsMetadataType;
    private String saveAsDirName;

    private Boolean enableCallMiner;
    private String callMinerHost;
    private String callMinerUser;
    private String callMinerPassword;
    private String callMinerDirName;

    private Boolean enableEmail;
    private String emailTo;
    private String emailFrom;
    private String emailSubject;
    private String emailMessage;

    private Boolean enableCleanup;
    private Boolean cleanupAfterDownload;
    private Boolean cleanupAfterSaveAs;


    /**
     * @param id the id to set
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * @return the id
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ConnectorState_sequence")
    public Long getId() {
        // The mapping annotations sit on the getters, so the provider reads and writes state
        // through these accessors. Keep getters and setters free of side effects and conversions.
        // Ids come from ConnectorState_sequence with an allocation size of 1, one sequence value
        // per insert.
        return id;
    }

    /**
     * @param version the version to set
     */
    public void setVersion(Long version) {
        this.version = version;
    }

    /**
     * @return the version
     */
    @Version
    public Long getVersion() {
        // This is an optimistic lock counter kept by the provider. An update or merge carrying an
        // older value than the stored row fails instead of overwriting it. Leave it to the
        // provider to set.
        return version;
    }

    /**
     * @return the recorderConnection
     */
    @OneToOne (cascade=CascadeType.ALL, optional=false, fetch=FetchType.LAZY)
	@JoinColumn (name="RECORDERCONNECTION_ID", nullable=false)
	public RecorderConnection getRecorderConnection() {
		// The fetch is lazy, so this may return an uninitialised proxy whose state loads only
		// while the persistence context is open. Cascade ALL means persisting, merging or removing
		// this state does the same to the connection. The join column is not nullable, so a
		// connection is required.
		return recorderConnection;
	}

    /**
     * @param recorderConnection the recorderConnection to set
     */
	public void setRecorderConnection(RecorderConnection recorderConnection) {
		this.recorderConnection = recorderConnection;
	}



    /**
     * @return the downloadDirName
     */
    @Basic(optional=false)
    public String getDownloadDirName() {
        return downloadDirName;
    }

    /**
     * @param downloadDirName the downloadDirName to set
     */
    public void setDownloadDirName(String downloadDirName) {
        this.downloadDirName = downloadDirName;
    }


    /**
     * @return the processedTo
     */
    @Basic(optional=false)
    public Long getProcessedTo() {
        // This is a required column, so a null here fails when the entity is flushed.
        return processedTo;
    }

    /**
     * @param processedTo the processedTo to set
     */
    public void setProcessedTo(Long processedTo) {
        this.processedTo = processedTo;
    }

    /**
     * @return the recordingFilterCriteria
     */
    @Basic
    @Column (length=4096)
    public String getRecordingFilterCriteria() {
        // The filter criteria must fit a column of 4096 characters.
        return recordingFilterCriteria;
    }

    /**
     * @param recordingFilterCriteria the recordingFilterCriteria to set
     */
    public void setRecordingFilterCriteria(String recordingFilterCriteria) {
        this.recordingFilterCriteria = recordingFilterCriteria;
    }

    /**
     * @return the enableSaveAs
     */
    @Basic(optional=false)
    public Boolean getEnableSaveAs() {
        return enableSaveAs;
    }

    
    /**
     * @return the saveAsFileType
     */
    @Enumerated(EnumType.STRING)
    public com.dorlatro.client.media.medpro.MediaFileType getSaveAsFileType() {
        // The value is stored by constant name, so renaming a constant leaves existing rows
        // unreadable, while reordering constants is harmless. The same holds for the encoding and
        // metadata types.
        return saveAsFileType;
    }


    /**
     * @return the saveAsEncodingType
     */
    @Enumerated(EnumType.STRING)
    public com.dorlatro.client.media.medpro.MediaEncodingType getSaveAsEncodingType() {
        return saveAsEncodingType;
    }


    /**
     * @return the saveAsMetadataType
     */
    @Enumerated(EnumType.STRING)
    public com.dorlatro.client.metadata.MetaDataExportFormatType getSaveAsMetadataType() {
        return saveAsMetadataType;
    }



    /**
     * @return the saveAsDirName
     */
    @Basic
    public String getSaveAsDirName() {
        return saveAsDirName;
    }

    
    /**
     * @param enableSaveAs the enableSaveAs to set
     */
    public void setEnableSaveAs(Boolean enableSaveAs) {
        this.enableSaveAs = enableSaveAs;
    }

    
    /**
     * @param saveAsFileType the saveAsFileType to set
     */
    public void setSaveAsFileType(final com.dorlatro.client.media.medpro.MediaFileType saveAsFileType) {
        this.saveAsFileType = saveAsFileType;
    }

    
    /**
     * @param saveAsEncodingType the saveAsEncodingType to set
     */
    public void setSaveAsEncodingType(final com.dorlatro.client.media.medpro.MediaEncodingType saveAsEncodingType) {
        this.saveAsEncodingType = saveAsEncodingType;
    }

    
    /**
     * @param saveAsMetadataType the saveAsMetadataType to set
     */
    public void setSaveAsMetadataType(final com.dorlatro.client.metadata.MetaDataExportFormatType saveAsMetadataType) {
        this.saveAsMetadataType = saveAsMetadataType;
    }

    
    /**
     * @param saveAsDirName the saveAsDirName to set
     */
    public void setSaveAsDirName(final String saveAsDirName) {
        this.saveAsDirName = saveAsDirName;
    }


    /**
     * @return the enableCallMiner
     */
    @Basic(optional=false)
    public Boolean getEnableCallMiner() {
        return enableCallMiner;
    }



    /**
     * @param enableCallMiner the enableCallMiner to set
     */
    public void setEnableCallMiner(Boolean enableCallMiner) {
        this.enableCallMiner = enableCallMiner;
    }


    /**
     * @return the callMinerHost
     */
    @Basic
    public String getCallMinerHost() {
        return callMinerHost;
    }

    /**
     * @param callMinerHost the callMinerHost to set
     */
    public void setCallMinerHost(String callMinerHost) {
        this.callMinerHost = callMinerHost;
    }

    /**
     * @return the callMinerUser
     */
    @Basic
    public String getCallMinerUser() {
        return callMinerUser;
    }

    /**
     * @param callMinerUser the callMinerUser to set
     */
    public void setCallMinerUser(String callMinerUser) {
        this.callMinerUser = callMinerUser;
    }

    /**
     * @return the callMinerPassword
     */
    @Basic
    public String getCallMinerPassword() {
        return callMinerPassword;
    }

    /**
     * @param callMinerPassword the callMinerPassword to set
     */
    public void setCallMinerPassword(String callMinerPassword) {
        this.callMinerPassword = callMinerPassword;
    }

    /**
     * @return the callMinerDirName
     */
    @Basic
    public String getCallMinerDirName() {
        return callMinerDirName;
    }

    /**
     * @param callMinerDirName the callMinerDirName to set
     */
    public void setCallMinerDirName(String callMinerDirName) {
        this.callMinerDirName = callMinerDirName;
    }


    /**
     * @return the enableEmail
     */
    @Basic(optional=false)
    public Boolean getEnableEmail() {
        return enableEmail;
    }

    /**
     * @param enableEmail the enableEmail to set
     */
    public void setEnableEmail(Boolean enableEmail) {
        this.enableEmail = enableEmail;
    }



    /**
     * @return the emailTo
     */
    @Basic
    public String getEmailTo() {
        return emailTo;
    }

    /**
     * @param emailTo the emailTo to set
     */
    public void setEmailTo(String emailTo) {
        this.emailTo = emailTo;
    }


    /**
     * @return the emailFrom
     */
    @Basic
    public String getEmailFrom() {
        return emailFrom;
    }


    /**
     * @param emailFrom the emailFrom to set
     */
    public void setEmailFrom(String emailFrom) {
        this.emailFrom = emailFrom;
    }


    /**
     * @return the emailSubject
     */
    @Basic
    public String getEmailSubject() {
        return emailSubject;
    }


    /**
     * @param emailSubject the emailSubject to set
     */
    public void setEmailSubject(String emailSubject) {
        this.emailSubject = emailSubject;
    }


    /**
     * @return the emailMessage
     */
    @Basic
    @Column (length=2000)
    public String getEmailMessage() {
        // The message must fit a column of 2000 characters.
        return emailMessage;
    }


    /**
     * @param emailMessage the emailMessage to set
     */
    public void setEmailMessage(String emailMessage) {
        this.emailMessage = emailMessage;
    }


    /**
     * @return the enableCleanup
     */
    @Basic(optional=false)
    public Boolean getEnableCleanup() {
        return enableCleanup;
    }

    /**
     * @param enableCleanup the enableCleanup to set
     */
    public void setEnableCleanup(Boolean enableCleanup) {
        this.enableCleanup = enableCleanup;
    }


    /**
     * @return the cleanupAfterDownload
     */
    @Basic
    public Boolean getCleanupAfterDownload() {
        return cleanupAfterDownload;
    }

    /**
     * @param cleanupAfterDownload the cleanupAfterDownload to set
     */
    public void setCleanupAfterDownload(Boolean cleanupAfterDownload) {
        this.cleanupAfterDownload = cleanupAfterDownload;
    }

    /**
     * @return the cleanupAfterSaveAs
     */
    @Basic
    public Boolean getCleanupAfterSaveAs() {
        return cleanupAfterSaveAs;
    }

    /**
     * @param cleanupAfterSaveAs the cleanupAfterSaveAs to set
     */
    public void setCleanupAfterSaveAs(Boolean cleanupAfterSaveAs) {
        this.cleanupAfterSaveAs = cleanupAfterSaveAs;
    }


	/**
	 * Constructor
	 */
	public ConnectorState() {
		// Every field starts null, including the required downloadDirName, processedTo,
		// recorderConnection and the four enable flags. Each must be set before the entity is
		// persisted.
		this.id = null;
		this.version = null;

		this.recorderConnection = null;
		this.downloadDirName = null;
		this.processedTo = null;
		this.recordingFilterCriteria = null;

		this.enableSaveAs = null;
		this.saveAsFileType = null;
		this.saveAsEncodingType = null;
		this.saveAsMetadataType = null;
		this.saveAsDirName = null;

		this.enableCallMiner = null;
		this.callMinerHost = null;
		this.callMinerUser = null;
		this.callMinerPassword = null;
		this.callMinerDirName = null;

		this.enableEmail = null;
		this.emailTo = null;
		this.emailFrom = null;
		this.emailSubject = null;
		this.emailMessage = null;

		this.enableCleanup = null;
		this.cleanupAfterDownload = null;
		this.cleanupAfterSaveAs = null;
	}
	
	
	/**
	 * Shallow copy constructor
	 * @param copyFrom
	 */
	public ConnectorState(ConnectorState copyFrom) {
		// The id and version are copied too, so the copy equals the original, and merging it
		// targets the same row, subject to the version check. Reference fields are shared, not
		// duplicated. The copy and the original point to the same RecorderConnection, so a cascade
		// through either one reaches it.
		this.id = copyFrom.id;
		this.version = copyFrom.version;

		this.recorderConnection = copyFrom.recorderConnection;
		this.downloadDirName = copyFrom.downloadDirName;
		this.processedTo = copyFrom.processedTo;
		this.recordingFilterCriteria = copyFrom.recordingFilterCriteria;

		this.enableSaveAs = copyFrom.enableSaveAs;
		this.saveAsFileType = copyFrom.saveAsFileType;
		this.saveAsEncodingType = copyFrom.saveAsEncodingType;
		this.saveAsMetadataType = copyFrom.saveAsMetadataType;
		this.saveAsDirName = copyFrom.saveAsDirName;

		this.enableCallMiner = copyFrom.enableCallMiner;
		this.callMinerHost = copyFrom.callMinerHost;
		this.callMinerUser = copyFrom.callMinerUser;
		this.callMinerPassword = copyFrom.callMinerPassword;
		this.callMinerDirName = copyFrom.callMinerDirName;

		this.enableEmail = copyFrom.enableEmail;
		this.emailTo = copyFrom.emailTo;
		this.emailFrom = copyFrom.emailFrom;
		this.emailSubject = copyFrom.emailSubject;
		this.emailMessage = copyFrom.emailMessage;

		this.enableCleanup = copyFrom.enableCleanup;
		this.cleanupAfterDownload = copyFrom.cleanupAfterDownload;
		this.cleanupAfterSaveAs = copyFrom.cleanupAfterSaveAs;
	}
	
	
    /**
     * {@inheritDoc}
     * 
     * Overridden to compare the version and id of the two objects;
     */
    @Override
    public boolean equals(final Object that) {
        if( this == that ) {
            return true;
        }
        
        if( (that == null) || !(that instanceof ConnectorState) ) {
            return false;
        }
        
        // An entity without an id is equal only to itself, so two unsaved instances never compare
        // equal, even with identical fields.
        if( this.getId() == null ) {
            return false;
        }
        
        final ConnectorState thatConnectorState = (ConnectorState) that;
        // Both id and version must match, so the same row loaded before and after an update
        // compares unequal.
        return (this.getId().equals(thatConnectorState.getId()) &&
               java.util.Objects.equals(this.getVersion(), thatConnectorState.getVersion()));
    }
     
    /**
     * {@inheritDoc}
     * 
     * Uses the id's hash code when an id is set,
     * otherwise the default identity hash code.
     */
    @Override
    public int hashCode() {
        
        // The hash uses only the id, so it stays consistent with equals across versions. It
        // switches from the identity hash to the id hash once an id is assigned, so an unsaved
        // instance put in a hash-based collection should not stay there across persisting.
        if( this.getId() != null ) {
            return this.getId().hashCode();
        }
        else {
            return super.hashCode();
        }
    }
}
