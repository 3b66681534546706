/*
 * Loads one properties resource from the class path when constructed and serves lookups from that
 * fixed snapshot; nothing is reloaded.
 */
package com.talnetix.app.common.property;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Reads the property set of the given name (name.properties on the class path) once, when
 * created. A missing set leaves every property unset.
 */
public class PropertyReader {

	public PropertyReader(String name) {
		String resource = name + ".properties";
		try {
			// Looked up from the class-path root, so "app" reads app.properties.
			InputStream in = PropertyReader.class.getClassLoader().getResourceAsStream(resource);
			if (in == null) {
				logger.error("Missing property file " + resource);
			} else {
				properties.load(in);
				in.close();
			}
		} catch (IOException e) {
			logger.error("Cannot read property file " + resource, e);
		}
	}

	/**
	 * @return the value, or null when the property is unset
	 */
	public String getProperty(String key) {
		return properties.getProperty(key);
	}

	/**
	 * An unset or non-numeric value throws NumberFormatException.
	 */
	public int getPropertyAsInt(String key) {
		return Integer.parseInt(getProperty(key));
	}

	/**
	 * Field initializers run before the constructor body, so properties already exists when the
	 * constructor loads into it.
	 */
	private Properties properties = new Properties();

	/**
	 * Static, so it is set up at class initialisation, before any constructor runs.
	 */
	private static Logger logger = Logger.getLogger(PropertyReader.class);
}
