/*
 * Copies the three runtime keys from the JVM system properties once, at construction; later
 * changes to the system properties are not seen.
 */
package com.dorlatro.config;

import java.util.Properties;

/**
 * The runtime settings of a program (cfg.log, dir.log, cfg.app), given to the JVM as system
 * properties, e.g. -Dcfg.app=./etc/app.properties.
 */
public class RuntimeProperties extends Properties {

	private static final long serialVersionUID = 2606806766221566745L;

	private static final String[] KEYS = { "cfg.log", "dir.log", "cfg.app" };

	public RuntimeProperties() {
		for(String key : KEYS) {
			String value = System.getProperty(key);
			// Unset keys stay absent, so getProperty returns null for them.
			if(value != null) {
				setProperty(key, value);
			}
		}
	}
}
