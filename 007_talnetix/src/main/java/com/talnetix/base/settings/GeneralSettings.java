package com.talnetix.base.settings;

import java.io.Serializable;
import java.util.Date;

/**
 * Holds a bunch of general settings including passwords and recording lengths
 * / periods.
 */

public class GeneralSettings implements Serializable {

    //GeneralSettings
    private int languageType;
    /**
     * Recording lengths and the VOX timeout are in seconds. The default 3600 is one hour.
     */
    private int maxRecordingLength;
    private int minRecordingLength;
    private int voxTimeout;
    private String adminPassword;
    private String password;
    private boolean useRecordingPeriod;
    private TimePeriod recordingPeriod;
    private int recorderID;
    private int modelType;
    private Date nextFilterChangeDate;
    
    /**
	 * Constructor
	 * 
	 * @param language General.Language
	 * @param maxRecordingLength General.MaxRecordingLength
	 * @param minRecordingLength General.MinRecordingLength
	 * @param voxTimeout General.VOXTimeout
	 * @param adminPassword General.ProgrammingPassword
	 * @param password General.SystemPassword
	 * @param useRecordingPeriod General.UseRecordingPeriod
	 * @param recordingPeriod General.RecordingPeriod
	 * @param recorderID
	 *            System.Recorder-ID
	 * @param modelType
	 *            recorder model type
	 * @param nextFilterChange
	 *            next filter change date
	 */
  public GeneralSettings(LanguageType language,
  		int maxRecordingLength,
  		int minRecordingLength,
  		int voxTimeout,
  		String adminPassword,
  		String password,
  		boolean useRecordingPeriod,
  		TimePeriod recordingPeriod,
  		int recorderID,
  		int modelType,
  		Date nextFilterChange
  	){
  	  // The language is stored as its int index, so a null language throws NullPointerException
  	  // here.
  	  this.languageType = language.getType();
  	  this.maxRecordingLength = maxRecordingLength;
		this.minRecordingLength = minRecordingLength;
		this.voxTimeout = voxTimeout;
		this.adminPassword = adminPassword;
		this.password = password;
		this.useRecordingPeriod = useRecordingPeriod;
		this.recordingPeriod = recordingPeriod;
		this.recorderID = recorderID;
		this.modelType=modelType;
		this.nextFilterChangeDate = nextFilterChange;
  }
  
    /**
	 * Creates a GeneralSettings instance with the following default values:
	 * <p>
	 * language = ENGLISH <br>
	 * maxRecordingLength = 1 hour <br>
	 * minRecordingLength = 0 secs <br>
	 * voxTimeout = 15 secs <br>
	 * adminPassword = '0000' <br>
	 * password = '0000' <br>
	 * useRecordingPeriod = false <br>
	 * recordingPeriod = new TimePeriod(8,30,19,0) <br>
	 * recorderID = 1 <br>
	 * modelType = 1 <br>
	 * nextFilterChangeDate = null
	 */
    public GeneralSettings(){
        this.languageType = LanguageType.ENGLISH.getType();
		this.maxRecordingLength = 3600;
		this.minRecordingLength = 0;
		this.voxTimeout = 15;
		// Both passwords default to "0000", the same values resetPasswords restores.
		this.adminPassword = "0000";
		this.password = "0000";
		this.useRecordingPeriod = false;
		// The default recording period runs from 8:30 to 19:00 and is ignored while
		// useRecordingPeriod is false.
		this.recordingPeriod = new TimePeriod(8,30,19,0);
		this.recorderID=1;
		this.modelType=1;
		this.nextFilterChangeDate=null;
    }

    /**
     * Access the language type.
     *
     * @return The language type
     */     
    public LanguageType whatLanguage() {
		// Indexes LanguageType.types directly. A languageType outside 0..15 throws
		// ArrayIndexOutOfBoundsException here and in toString.
		return LanguageType.lookup(languageType);
	}


    /**
     * Access the max recording length (secs).
     *
     * @return The max recording length (secs)
     */     
    public int getMaxRecordingLength() {
		return maxRecordingLength;
	}

    /**
     * Access the password.
     *
     * @return the system password
     */     
    public String getPassword() {
		return password;
	}

    /**
     * Access recorderID
     *
     * @return recorderID
     */     
    public int getRecorderID() {
		return recorderID;
	}

    /**
     * Access the RecordingPeriod
     *
     * @return RecordingPeriod
     */     
    public TimePeriod getRecordingPeriod() {
		return recordingPeriod;
	}

    /**
     * Access useRecordingPeriod
     *
     * @return useRecordingPeriod
     */     
    public boolean isUseRecordingPeriod() {
		return useRecordingPeriod;
	}

    /**
     * Access VOXtimeout (secs)
     *
     * @return VOX Timeout (secs)
     */     
    public int getVoxTimeout() {
		return voxTimeout;
	}

    /**
     * Access admin password
     * @return admin password.
     */
    public String getAdminPassword() {
        return adminPassword;
    }

    //============================== setters
    /**
     * Set admin password
     */
    public void setAdminPassword(String password) {
        adminPassword = password;
    }

    /**
     * Set recorder language
     */
    public void setLanguage(LanguageType l) {
        languageType = l.getType();
    }


    /**
     * Set the max recording length (secs).
     */     
    public void setMaxRecordingLength(int l) {
		maxRecordingLength = l;
	}

    /**
     * Set the System Password
     *
     */     
    public void setPassword(String s) {
		    this.password = s;
	}

    /**
     * Set recorderID
     *
     */     
    public void setRecorderID(int id) {
		this.recorderID = id;
	}

    /**
     * Set the RecordingPeriod
     *
     */     
    public void setRecordingPeriod(TimePeriod rp) {
		    this.recordingPeriod = rp;
	}

    /**
     * Set useRecordingPeriod
     *
	 * @param aBoolean
     */     
    public void setUseRecordingPeriod(boolean aBoolean) {
		    this.useRecordingPeriod = aBoolean;
	}

    /**
     * Set VOXtimeout (secs)
     *
     */     
    public void setVoxTimeout(int v) {
		    this.voxTimeout = v;
	}


    /**
     * Minimum recording length 
     * 
     * @return min recording length
     */      
    public int getMinRecordingLength() {
        
        return minRecordingLength;
    }

    /**
     * minimum recording length 
     * @param l min recroding length
     */
    public void setMinRecordingLength(int l) {
        
        this.minRecordingLength = l;
    }

    /**
     * @return Returns the language type.
     */
    public int getLanguageType() {
        return languageType;
    }

    /**
     * @param languageType The langauge type to set.
     */
    public void setLanguageType(int languageType) {
        // No range check is made here. An invalid index only fails later, when whatLanguage or
        // toString runs.
        this.languageType = languageType;
    }
    
    /**
     * Only the two passwords change; every other setting is left as it is.
     */
    public void resetPasswords(){
        this.adminPassword = "0000";
        this.password = "0000";
    }

    /**
     *@return recorder model type
     */
    public int getModelType() {
        return modelType;
    }

    /**
     * @param modelType The model type to set.
     */
    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

	/**
	 * @return Returns the nextFilterChangeDate.
	 */
	public Date getNextFilterChangeDate() {
		return nextFilterChangeDate;
	}

	/**
	 * @param nextFilterChangeDate The nextFilterChangeDate to set.
	 */
	public void setNextFilterChangeDate(Date nextFilterChangeDate) {
		this.nextFilterChangeDate = nextFilterChangeDate;
	}

    public String toString() {
        StringBuffer str = new StringBuffer();
        str.append("GeneralSettings\n");
        str.append("language=" );
        str.append(whatLanguage());
		str.append("\nmaxRecordingLength=" );
		str.append(maxRecordingLength);
		str.append("\nminRecordingLength=" );
		str.append(minRecordingLength);
		str.append("\nvoxTimeout=" );
		str.append(voxTimeout);
		// passwords are masked since this text ends up in the logs
		str.append("\nadminPassword=" );
		// A non-null password prints as "****" and a null one as "null", so the log shows whether
		// a password is set without showing its value.
		str.append(adminPassword != null ? "****" : null);
		str.append("\npassword=" );
		str.append(password != null ? "****" : null);
		str.append("\nuseRecordingPeriod=" );
		str.append(useRecordingPeriod);
		str.append("\nrecordingPeriod=" );
		str.append(recordingPeriod);
		str.append("\nrecorderID=" );
		str.append(recorderID);
		str.append("\nmodelType=" );
		str.append(modelType);
		return str.toString();
    }
}
