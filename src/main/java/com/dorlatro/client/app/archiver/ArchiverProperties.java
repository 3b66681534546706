/*
 * Defines the property keys and default values for the archiver's database connection and media
 * folder on top of ApplicationProperties. initDefaults sets every default and marks archiver.init
 * as "yes" before applying the superclass's defaults. The constructor reads the named file as soon
 * as the superclass is built, so callers get loaded values without a separate call.
 */
package com.dorlatro.client.app.archiver;

import com.dorlatro.config.ApplicationProperties;
import com.dorlatro.security.PasswordUtility;

/**
 * Property keys and defaults for the archiver's database and media folder. The constructor loads
 * the named file immediately.
 */
public class ArchiverProperties extends ApplicationProperties {

	private static final long serialVersionUID = -5530936616374262427L;

	public static final String ARCHIVER_INIT = "archiver.init";

	public static final String ARCHIVER_DB_NAME = "archiver.db.name";
	public static final String ARCHIVER_DB_HOST = "archiver.db.host";
	public static final String ARCHIVER_DB_PORT = "archiver.db.port";
	public static final String ARCHIVER_DB_USER = "archiver.db.user";
	public static final String ARCHIVER_DB_PASSWORD = "archiver.db.password";

	public static final String ARCHIVER_DB_NAME_VALUE = "ArchiverDB";
	public static final String ARCHIVER_DB_HOST_VALUE = "127.0.0.1";
	public static final String ARCHIVER_DB_PORT_VALUE = "9092";
	public static final String ARCHIVER_DB_USER_VALUE = "trvr";
	/**
	 * The default password is kept encrypted, like a saved one, so ArchiverPreferencesDialog
	 * decrypts the default and a saved value the same way.
	 */
	public static final String ARCHIVER_DB_PASSWORD_VALUE = PasswordUtility.encrypt("DB-PASSWORD-PLACEHOLDER");

	public static final String ARCHIVER_MEDIA_DIR = "archiver.media.dir";

	public static final String ARCHIVER_MEDIA_DIR_VALUE = "c:\\trvr-mega-archive";

	@Override
	protected void initDefaults() {
		setProperty(ARCHIVER_INIT, "yes");

		setProperty(ARCHIVER_DB_NAME, ARCHIVER_DB_NAME_VALUE);
		setProperty(ARCHIVER_DB_HOST, ARCHIVER_DB_HOST_VALUE);
		setProperty(ARCHIVER_DB_PORT, ARCHIVER_DB_PORT_VALUE);
		setProperty(ARCHIVER_DB_USER, ARCHIVER_DB_USER_VALUE);
		setProperty(ARCHIVER_DB_PASSWORD, ARCHIVER_DB_PASSWORD_VALUE);

		setProperty(ARCHIVER_MEDIA_DIR, ARCHIVER_MEDIA_DIR_VALUE);

		// Called after this class's own setProperty calls, so the superclass's defaults are
		// applied last.
		super.initDefaults();
	}

	public ArchiverProperties(String fileName) {
		super(fileName);
		// Every new instance reads the file once, here.
		load();
	}
}
