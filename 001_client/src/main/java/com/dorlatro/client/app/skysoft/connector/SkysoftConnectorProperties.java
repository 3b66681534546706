/*
 * Keys and default values for the connector settings, held in a file-backed ApplicationProperties.
 * The constructor hands the file name to the base class and then calls load; initDefaults writes
 * every default below, including an init marker of "yes", before delegating to the base class. The
 * same default constants are used by the preferences dialog as fallbacks when a key is missing.
 */
package com.dorlatro.client.app.skysoft.connector;

import com.dorlatro.config.ApplicationProperties;
import com.dorlatro.security.PasswordUtility;

public class SkysoftConnectorProperties extends ApplicationProperties {
	private static final long serialVersionUID = 6347845591094704264L;
	
	public static final String SKYSOFT_CONNECTOR_INIT = "skysoft.connector.init";
	
	public static final String SKYSOFT_CONNECTOR_IP = "skysoft.connector.ip";
	public static final String SKYSOFT_CONNECTOR_PORT = "skysoft.connector.port";
	
	public static final String SKYSOFT_CONNECTOR_IP_VALUE = "127.0.0.1";
	public static final String SKYSOFT_CONNECTOR_PORT_VALUE = "5611";
	
	public static final String SKYSOFT_CONNECTOR_DB_NAME = "skysoft.connector.db.name";
	public static final String SKYSOFT_CONNECTOR_DB_HOST = "skysoft.connector.db.host";
	public static final String SKYSOFT_CONNECTOR_DB_PORT = "skysoft.connector.db.port";
	public static final String SKYSOFT_CONNECTOR_DB_USER = "skysoft.connector.db.user";
	public static final String SKYSOFT_CONNECTOR_DB_PASSWORD = "skysoft.connector.db.password";
	
	public static final String SKYSOFT_CONNECTOR_DB_NAME_VALUE = "SkysoftConnectorDB";
	public static final String SKYSOFT_CONNECTOR_DB_HOST_VALUE = "127.0.0.1";
	public static final String SKYSOFT_CONNECTOR_DB_PORT_VALUE = "9092";
	public static final String SKYSOFT_CONNECTOR_DB_USER_VALUE = "trvr";
	
	/**
	 * The default password is kept in encrypted form, computed once when the class is initialised,
	 * so it matches what the dialog decrypts on load.
	 */
	public static final String SKYSOFT_CONNECTOR_DB_PASSWORD_VALUE = PasswordUtility.encrypt("DB-PASSWORD-PLACEHOLDER");

	@Override
	protected void initDefaults() {
		setProperty(SKYSOFT_CONNECTOR_INIT, "yes");
		
		setProperty(SKYSOFT_CONNECTOR_IP, SKYSOFT_CONNECTOR_IP_VALUE);
		setProperty(SKYSOFT_CONNECTOR_PORT, SKYSOFT_CONNECTOR_PORT_VALUE);

		setProperty(SKYSOFT_CONNECTOR_DB_NAME, SKYSOFT_CONNECTOR_DB_NAME_VALUE);
		setProperty(SKYSOFT_CONNECTOR_DB_HOST, SKYSOFT_CONNECTOR_DB_HOST_VALUE);
		setProperty(SKYSOFT_CONNECTOR_DB_PORT, SKYSOFT_CONNECTOR_DB_PORT_VALUE);
		setProperty(SKYSOFT_CONNECTOR_DB_USER, SKYSOFT_CONNECTOR_DB_USER_VALUE);
		setProperty(SKYSOFT_CONNECTOR_DB_PASSWORD, SKYSOFT_CONNECTOR_DB_PASSWORD_VALUE);

		// The base defaults are applied after the connector keys have been set.
		super.initDefaults();
	}

	public SkysoftConnectorProperties(String fileName) {
		super(fileName);
		// Loading happens only after the base constructor has received the file name.
		load();
	}
}
