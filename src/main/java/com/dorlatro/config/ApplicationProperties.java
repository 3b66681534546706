/*
 * Keeps settings in one properties file named at construction: load() rebuilds them from defaults
 * plus the file, and store() writes them back. Read and write failures are only logged, so callers
 * carry on with the values in memory.
 */
package com.dorlatro.config;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Properties kept in a file. load() sets the defaults of initDefaults() and then reads the file
 * over them; store() writes them all back to the file.
 */
public class ApplicationProperties extends Properties {

	private static final long serialVersionUID = -1719434018226436451L;

	private static Logger logger = LoggerFactory.getLogger(ApplicationProperties.class);

	public static final String VERSION = "version";
	public static final String VERSION_VALUE = "1.0";

	private String fileName;

	public ApplicationProperties(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * load() calls this after clear() and before reading the file, so file entries with the same
	 * key replace these defaults; subclasses can override it to add their own.
	 */
	protected void initDefaults() {
		setProperty(VERSION, VERSION_VALUE);
	}

	public void load() {
		clear();
		initDefaults();
		// A missing file leaves just the defaults.
		try(InputStream in = Files.newInputStream(Paths.get(fileName))) {
			load(in);
		}
		catch(IOException e) {
			logger.error("Cannot read properties file: " + fileName, e);
		}
	}

	public void store() {
		try(OutputStream out = Files.newOutputStream(Paths.get(fileName))) {
			store(out, null);
		}
		catch(IOException e) {
			logger.error("Cannot write properties file: " + fileName, e);
		}
	}
}
