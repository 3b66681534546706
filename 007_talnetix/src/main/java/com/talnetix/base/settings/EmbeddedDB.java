/*
 * Keeps one shared instance holding six kinds of recorder settings, read from files when the class
 * is first used. Each kind is loaded through the inherited loadSettings and falls back to that
 * type's no-argument defaults when loading throws IOException. Each setter replaces the held
 * object, writes it with writeSettings, and then calls every registered SettingsListener through
 * notifyListeners with a code for the kind that changed. The Class objects passed to loadSettings
 * are looked up once and cached in static fields.
 */
package com.talnetix.base.settings;

import com.talnetix.tech.util.FileMgr;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * Singleton class that provides access to the Telaconnect database of settings
 * for this recorder,  If the database cannot be found on the file system or is
 * corrupted, default settings are used.
 *<br><br>
 * Here's the API: <br>
 *<br>
 *      EmbeddedDB mdb = EmbeddedDB.<a href="#getInstance--">getInstance()</a>; <br>
 *<br>
 *<i>query settings</i><br>
 *      NetworkSettings ns = mdb.<a href="#getNetworkSettings--">getNetworkSettings()</a>; <br>
 *      GeneralSettings gs = mdb.<a href="#getGeneralSettings--">getGeneralSettings()</a>; <br>
 *      LineConfiguration lc = mdb.<a href="#getLineConfiguration--">getLineConfiguration()</a>; <br>
 *<br>
 *<i>modify settings</i><br>
 *      mdb.<a href="#setNetworkSettings(com.talnetix.base.settings.NetworkSettings)">setNetworkSettings(ns)</a>;<br>
 *      mdb.<a href="#setLineConfiguration(com.talnetix.base.settings.LineConfiguration)">setLineConfiguration(lc)</a>;<br>
 *      mdb.<a href="#setGeneralSettings(com.talnetix.base.settings.GeneralSettings)">setGeneralSettings(gs)</a>;<br>
 *<br>
 *
 */
public class EmbeddedDB extends SettingsDB {
	
	/**
	 * Codes passed to notifyListeners; each one selects which listener callbacks run.
	 */
	private static final int ST_MANUAL_ARCHIVE_SETTINGS =1;
	private static final int ST_AUTO_ARCHIVE_SETTINGS =2;
	private static final int ST_GENERAL_SETTINGS =3;
	private static final int ST_LINE_CONFIGURATION =4;
	private static final int ST_NETWORK_SETTINGS =5;
	private static final int ST_TIME_DATE_SETTINGS =6;
	
	/**
	 * Static fields are set in textual order, so this must stay above sInstance; otherwise it
	 * would still be null when the constructor's loadAllSettings logs.
	 */
	private static Logger logger = Logger.getLogger("com.talnetix.base.settings");    
	
	//------------------------------------------------------------------------------ 
	// Instance Variables 
	//------------------------------------------------------------------------------ 
	private GeneralSettings generalSettings;
	private LineConfiguration lineConfiguration;
	private NetworkSettings networkSettings;
	private TimeDateSettings timeDateSettings;
	private ManualArchiveSettings manualArchiveSettings;
	private AutoArchiveSettings autoArchiveSettings;

	//------------------------------------------------------------------------------ 
	// Class data
	//------------------------------------------------------------------------------ 
	private Vector listeners = new Vector();
	/**
	 * Built during class initialisation, so every settings file is read the first time the class
	 * is touched, before getInstance can return.
	 */
	private static EmbeddedDB sInstance = new EmbeddedDB();   
	
	//------------------------------------------------------------------------------ 
	// Maanger Functions
	//------------------------------------------------------------------------------

	/**
	 * Gets the single instance of the EmbeddedDB
	 */    
	public static synchronized EmbeddedDB getInstance() {
	    // Returns whatever sInstance currently holds; a reference obtained before restartSingleton
	    // keeps pointing at the old object.
	    return sInstance;
	}
	
	//------------------------------------------------------------------------------ 
	// Implementation
	//------------------------------------------------------------------------------ 
	public void addListener(SettingsListener aListener){
		// Vector keeps insertion order and allows duplicates, so listeners are called in the order
		// added, and one added twice is called twice per change.
		listeners.add(aListener);
	}
	
	public void loadAllSettings(){
		// Each kind has its own try block, so an IOException for one kind gives that kind its
		// defaults and leaves the others loaded. The ternary looks up the Class by name only while
		// the static field is null and reuses it on later reloads.
		try{
		    // load general settings
			generalSettings =
			 (GeneralSettings)loadSettings("GeneralSettings",(generalSettingsClass ==null)? 
			 	(generalSettingsClass =classForName("com.talnetix.base.settings.GeneralSettings")):generalSettingsClass);
			logger.debug("Loaded General EmbeddedDB...\n" + generalSettings);
		} catch (IOException e) {
			// This catch writes nothing back; the defaults stay in memory until a setter is
			// called.
			generalSettings = new GeneralSettings();
			logger.debug(e +": Using default general settings...\n" + generalSettings);
		}
		try{
		    // load network settings
			networkSettings =
			 (NetworkSettings)loadSettings("NetworkSettings",(networkSettingsClass ==null)? 
			 	(networkSettingsClass =classForName("com.talnetix.base.settings.NetworkSettings")):networkSettingsClass);
			logger.debug("Loaded Network EmbeddedDB...\n"+ networkSettings);
		} catch (IOException e) {
			networkSettings = new NetworkSettings();
			logger.debug(e +": Using default network settings...\n" + networkSettings);	    
		}
		
		try{
		    // load line configuration 
			lineConfiguration =
			 (LineConfiguration)loadSettings("LineConfiguration",(lineConfigurationClass ==null)? 
			 	(lineConfigurationClass =classForName("com.talnetix.base.settings.LineConfiguration")):lineConfigurationClass);
			logger.debug("Loaded LineConfiguration EmbeddedDB...\n"+ lineConfiguration);
		} catch (IOException e) {
			lineConfiguration = new LineConfiguration();
			logger.debug(e +": Using default LineConfiguration settings...\n" + lineConfiguration);	    
		}
		
		try{
		    // load time date 
			timeDateSettings=
			 (TimeDateSettings)loadSettings("TimeDateSettings",(timeDateSettingsClass ==null)? 
			 	(timeDateSettingsClass =classForName("com.talnetix.base.settings.TimeDateSettings")):timeDateSettingsClass);
			logger.debug("Loaded TimeDateSettings EmbeddedDB...\n"+ timeDateSettings);
		} catch (IOException e) {
			timeDateSettings = new TimeDateSettings();
			logger.debug(e +": Using default TimeDateSettings settings...\n" + timeDateSettings);	    
		}
		
		try{
		    // load manual archive settings
			manualArchiveSettings=
			 (ManualArchiveSettings)loadSettings("ManualArchiveSettings",(manualArchiveSettingsClass ==null)? 
			 	(manualArchiveSettingsClass =classForName("com.talnetix.base.settings.ManualArchiveSettings")):manualArchiveSettingsClass);
			logger.debug("Loaded ManualArchiveSettings EmbeddedDB...\n"+ manualArchiveSettings);
		} catch (IOException e) {
			manualArchiveSettings = new ManualArchiveSettings();
			logger.debug(e +": Using default ManualArchiveSettings settings...\n" + manualArchiveSettings);	    
		}	
		
		try{
		    // load auto archive settings
			autoArchiveSettings=
			 (AutoArchiveSettings)loadSettings("AutoArchiveSettings",(autoArchiveSettingsClass ==null)? 
			 	(autoArchiveSettingsClass =classForName("com.talnetix.base.settings.AutoArchiveSettings")):autoArchiveSettingsClass);
			logger.debug("Loaded AutoArchiveSettings EmbeddedDB...\n"+ autoArchiveSettings);
		} catch (IOException e) {
			autoArchiveSettings = new AutoArchiveSettings();
			logger.debug(e +": Using default AutoArchiveSettings settings...\n" + autoArchiveSettings);	    
		}		
		

	}
    /** 
     * Initializes EmbeddedDB by either loading existing settings from disk or 
     * creating defaults. 
     */ 
	private EmbeddedDB() { 
	    // Runs while sInstance is being initialised, so every field it reads or caches must
	    // already be initialised or be a static without an initialiser.
	    // The settings files live in xml/ below the temporary path, made here on a first start.
	    FileMgr.makeDirs(FileMgr.getTemporaryPath() + File.separator + "xml");
	    loadAllSettings();

	} 
	
	/**
	 * Runs on the caller's thread after the write. A callback that throws ends the loop, so later
	 * listeners miss that change. A code matching no case calls nothing.
	 */
	private void notifyListeners(int settingChanged){
		Iterator iter = listeners.iterator();
		while (iter.hasNext()) {
			SettingsListener listener = (SettingsListener) iter.next();
			switch (settingChanged){
				case ST_AUTO_ARCHIVE_SETTINGS:
					listener.autoArchiveSettingsChanged();
					// auto archive changes are also reported as general settings changes
					listener.generalSettingsChanged();
					break;
				case ST_MANUAL_ARCHIVE_SETTINGS:
					listener.manualArchiveSettingsChanged();
					break;
				case ST_GENERAL_SETTINGS:
					listener.generalSettingsChanged();
					break;
				case ST_LINE_CONFIGURATION:
					listener.lineConfigurationChanged();
					break;
				case ST_NETWORK_SETTINGS:
					listener.networkSettingsChanged();
					break;
				case ST_TIME_DATE_SETTINGS:
					listener.timeDateSettingsChanged();
					break;					
			}
		}
	}
	
	/** 
	 * Retrieves general settings 
	 */ 
	public GeneralSettings getGeneralSettings() { 
	    // Returns the held object itself. Changing it in place alters what every caller sees, but
	    // nothing is written and no one is notified until it is passed to a setter.
	    return generalSettings; 
	} 
	
	/** 
	 * Retrieves line configuration 
	 */ 
	public LineConfiguration getLineConfiguration() { 
	    return lineConfiguration; 
	}
	/** 
	 * Retrieves line network settings 
	 */ 
	public NetworkSettings getNetworkSettings() { 
	    return networkSettings; 
	} 
	
	/** 
	 * Retrieves time/date settings
	 */
	public TimeDateSettings getTimeDateSettings() {
		return timeDateSettings;
	} 	

	
	/** 
	 * Sets general settings 
	 */ 
	public void setGeneralSettings(GeneralSettings generalSettings) { 
		// The field is replaced first and listeners run last, so a listener calling the getter
		// sees the new object; every setter below keeps this order.
		this.generalSettings =generalSettings;
		logger.info("Updating General Settings" + generalSettings);
		writeSettings("GeneralSettings",this.generalSettings);
		notifyListeners(ST_GENERAL_SETTINGS);
	} 
	
	/** 
	 * Sets line configuration 
	 */ 
	public void setLineConfiguration(LineConfiguration lineConfiguration) { 
		this.lineConfiguration = lineConfiguration;
		logger.info("Updating Line Configuration" + lineConfiguration);
		writeSettings("LineConfiguration",this.lineConfiguration);
		notifyListeners(ST_LINE_CONFIGURATION);

	} 
	
	/** 
	 * Sets network settings 
	 */ 
	public void setNetworkSettings(NetworkSettings networkSettings) { 
		this.networkSettings = networkSettings;
		logger.info("Updating Network Settings " + networkSettings);
		writeSettings("NetworkSettings",this.networkSettings);
		notifyListeners(ST_NETWORK_SETTINGS);
	} 
	/** 
	 * Sets time date settings 
	 */
	public void setTimeDateSettings(TimeDateSettings aTimeDateSettings) {
		this.timeDateSettings = aTimeDateSettings;
		logger.info("Updating Time & Date Settings " + aTimeDateSettings);
		writeSettings("TimeDateSettings",this.timeDateSettings);
		notifyListeners(ST_TIME_DATE_SETTINGS);
	}

	public ManualArchiveSettings getManualArchiveSettings() {
		return manualArchiveSettings;
	}

	public void setManualArchiveSettings(
			ManualArchiveSettings manualArchiveSettings) {
		this.manualArchiveSettings = manualArchiveSettings;
		logger.info("Updating Manual Archive Settings " + manualArchiveSettings);
		writeSettings("ManualArchiveSettings",this.manualArchiveSettings);
		notifyListeners(ST_MANUAL_ARCHIVE_SETTINGS);
	}
	
	public AutoArchiveSettings getAutoArchiveSettings() {
		return autoArchiveSettings;
	}

	public void setAutoArchiveSettings(
			AutoArchiveSettings autoArchiveSettings) {
		this.autoArchiveSettings = autoArchiveSettings;
		logger.info("Updating Auto Archive Settings " + autoArchiveSettings);
		System.out.println("setAutoArchiveSettings: 1");
		writeSettings("AutoArchiveSettings",this.autoArchiveSettings);
		System.out.println("setAutoArchiveSettings: 2");
		
		notifyListeners(ST_AUTO_ARCHIVE_SETTINGS);

	}
	
	/**
	 * The new instance rereads every file and starts with an empty listener list, so listeners
	 * registered on the old instance receive no further changes.
	 */
	void restartSingleton(){
		sInstance = new EmbeddedDB();
		
	}
	
	
	/**
	 * These relative names resolve against the process working directory. File.delete returns
	 * false rather than throwing when a file is absent, and the results are not checked.
	 */
	void removeFiles(){
		File generalSettingsFile = new File("GeneralSettings.xml");
		generalSettingsFile.delete();
	
		File networkSettingsFile = new File("NetworkSettings.xml");
		networkSettingsFile.delete();
		
		File lineConfigurationFile = new File("LineConfiguration.xml");
		lineConfigurationFile.delete();
		
		File timeDateSettingsFile = new File("TimeDateSettings.xml");
		timeDateSettingsFile.delete();
		
		File archiveNetworkSettingsFile = new File("ArchiveNetworkSettings.xml");
		archiveNetworkSettingsFile.delete();

		File archiveNetworkSettingsBackupFile = new File("ArchiveNetworkSettings.xml");
		archiveNetworkSettingsBackupFile.delete();
	}
	
	/**
	 * Restores all reocrder settings to factory defaults.
	 *
	 */
	public void resetToFactoryDefault(){
		// Uses the public setters, so all six kinds are written and announced. Each listener
		// receives seven callbacks, and generalSettingsChanged fires twice because the
		// auto-archive step fires it as well.
		setGeneralSettings(new GeneralSettings());
		setLineConfiguration(new LineConfiguration());
		setNetworkSettings(new NetworkSettings());
		setTimeDateSettings(new TimeDateSettings());
		setManualArchiveSettings(new ManualArchiveSettings());
		setAutoArchiveSettings(new AutoArchiveSettings());
	}

	
    public static void main(String[] args) {
	    // The class was initialised before main could run, so the settings were already loaded and
	    // logged before this configuration took effect.
	    PropertyConfigurator.configure("log.properties");		
	    EmbeddedDB settings = getInstance();
	
	    TestSettingsListener listener = new TestSettingsListener();
	    settings.addListener(listener);

        System.out.println(settings.getLineConfiguration());

	    GeneralSettings gs = new GeneralSettings(
	    										LanguageType.ITALIAN,
	    										60,
										    	0,
										    	15,
										    	"2222","3333",
										    	false,
										    	new TimePeriod(9,0,17,0),
										    	1,
										    	1,null);
	
	    NetworkSettings ns = new NetworkSettings("192.168.0.3", 
	                						     "255.255.255.0", 
	                						     "192.168.0.1",
	                						     false,
	                						     5,
	                						     3600,
	                						     10010,
	                						     10010,
	                						     "key",
	                						     true,
	                						     false,null);
	
	    // This is the singleton's own LineConfiguration object, so the setLines change below shows
	    // through the getter at once. setLineConfiguration later writes it and notifies listeners.
	    LineConfiguration lc = settings.getLineConfiguration();
	    
	    lc.setLines(1,new LineSettings(1 ,TriggerType.OFF_HOOK,true,BeepType.MID,"default description"));
	    
	    TimeDateSettings td = new TimeDateSettings(null, true, "server1", "server2", "EST");
	    
	    // Passed back unchanged, so setManualArchiveSettings below only rewrites the current
	    // values and fires manualArchiveSettingsChanged.
	    ManualArchiveSettings as=getInstance().getManualArchiveSettings();
	    
	    settings.setGeneralSettings(gs);
	    settings.setNetworkSettings(ns);
	    settings.setLineConfiguration(lc);
	    settings.setTimeDateSettings(td);
	    settings.setManualArchiveSettings(as);
    }

	
	
	/**
	 * These have no initialisers, so they keep what loadAllSettings assigns while sInstance is
	 * built; an initialiser would run later in textual order and reset them.
	 */
	static Class generalSettingsClass;
	static Class networkSettingsClass;
	static Class lineConfigurationClass;
	static Class timeDateSettingsClass;
	static Class manualArchiveSettingsClass;
	static Class autoArchiveSettingsClass;
	/**
	 * Turns the checked ClassNotFoundException into an Error, which the IOException catches in
	 * loadAllSettings do not handle. During the eager construction of sInstance it would surface
	 * as ExceptionInInitializerError.
	 */
	static Class classForName(String className) {
	    try {
	    	return Class.forName(className);
	    } catch (ClassNotFoundException e) {
	    	throw new NoClassDefFoundError(e.getMessage());
	    }
	}

	
}
