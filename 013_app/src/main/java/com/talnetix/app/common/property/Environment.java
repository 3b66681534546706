package com.talnetix.app.common.property;

import java.awt.Dimension;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * Environment dependent setting such as version/build,
 * target, etc.
 */
public class Environment {
	/**
	 * Loaded once, when the class is first initialized, and shared by every static getter.
	 */
	private static PropertyReader app;

	static {
		app = new PropertyReader("app");
	}

	//
	// application version and build
	//
	public static final String VERSION = "version";
	public static final String BUILD = "build";

	//
	// connectivity types
	//

	public static final String CONNECTIVITY_SUPPORT = "connectivity_support";
	/**
	 * Order matters: the first entry is the fallback that getConnectivity returns for a missing or
	 * unknown value.
	 */
	public static final String CONNECTIVITY_SUPPORT_VALUES[] = {
        "lanserial", "serial", "lan"
    };

	//
	// simulation delay
	//

	public static final String SIMULATION_DELAY = "simulation_delay";

	//
	// date and time related settings
	//

	public static final String DATE_FORMAT = "date_format";
	public static final String TIME_ZONE = "time_zone";

	//
	// yes/no settings
	//
	public static final String YES = "yes";
	public static final String NO = "no";

	//
	// embedded screen resolution
	//

	public static final String SCREEN_RESOLUTION = "screen_resolution";

	//
	// screen resolution values
	//
	public static final String SCREEN_RESOLUTION_VALUES[] = {
		"high", "low"
	};


	//
	// image path

	public static final String IMAGE_LOCK = "image_lock";
	public static final String IMAGE_SPLASH = "image_splash";

	//
	// Remote Replay edition (yes/no)

	public static final String REMOTE_REPLAY = "remote_replay";


	/************* non static members *************/

	/**
	 * default constructor
	 */
	public Environment() {
	}

    /**
     * gets lock image path
     *
     * @return lock image path
     */
    public static String getLockImagePath() {
        return app.getProperty(IMAGE_LOCK);
    }

    /**
     * gets splash image
     *
     * @return splash image
     */
    public static String getSplashImage() {
        return app.getProperty(IMAGE_SPLASH);
    }


	/**
	 * gets application version
	 *
	 * @return version
	 */
	public static String getVersion() {
		return app.getProperty(VERSION);
	}

	/*
	 * gets application build
	 *
	 * @return build
	 */
	public static String getBuild() {
		return app.getProperty(BUILD);
	}

	/**
	 * obtains connectivity
	 *
	 * @return connectivity
	 */
	public static String getConnectivity() {
		String con = app.getProperty(CONNECTIVITY_SUPPORT);
		if (checkValue(con, CONNECTIVITY_SUPPORT_VALUES)) {
			return con;
		} else {
			logger.error("Invalid connectivity specified in guisetting.properties. " + con);
			return CONNECTIVITY_SUPPORT_VALUES[0];
		}
	}

	/**
	 * obtains simulation delay
	 *
	 * @return simulation delay
	 */
	public static int getSimulationDelay() {
		return app.getPropertyAsInt(SIMULATION_DELAY);
	}

	/**
	 * true in the Remote Replay edition (playback of CDs and local folders), false in the Remote
	 * Manager
	 *
	 * @return true if remote_replay is "yes"
	 */
	public static boolean isRemoteReplay() {
		return YES.equals(app.getProperty(REMOTE_REPLAY));
	}

	/**
	 * obtains embedded screen resolution
	 *
	 * @return embedded screen resolution
	 */
	public static Dimension getEmbeddedScreenResolution() {
        String val = app.getProperty(SCREEN_RESOLUTION);
		// Only an exact, case-sensitive "high" selects 320x240. "low", a missing value or any
		// other text gives 256x128.
		if (SCREEN_RESOLUTION_VALUES[0].equals(val)) {
            return new Dimension(320, 240);
        } else {
            return new Dimension(256, 128);
        }
    }

	// convenience method

	/**
	 * helper method to check if a given string is in an array
	 *
	 * @param val value to check
	 * @param array array to check
	 * @return true if a given string is in an array, otherwise false
	 */
	private static boolean checkValue(String val, String array[]) {
		for (int i = 0; i < array.length; i++) {
			// The constant is the receiver, so a null value just fails to match instead of
			// throwing.
			if (array[i].equals(val)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * for test only
	 *
	 * @param args argument
	 */
	public static void main(String args[]) {
		// Reads log.properties relative to the working directory, so the debug lines below have
		// somewhere to go.
		PropertyConfigurator.configure("log.properties"); // log4j
		logger.debug("version = " + getVersion());
		logger.debug("build = " + getBuild());
		logger.debug("connectivity = " + getConnectivity());
		logger.debug("simulation delay = " + getSimulationDelay());
		logger.debug("embedded screen resolution = " + getEmbeddedScreenResolution());
	}

	////////////// Logger related ////////////////////////

	private static Logger logger = Logger.getLogger(com.talnetix.app.common.property.Environment.class);
}
