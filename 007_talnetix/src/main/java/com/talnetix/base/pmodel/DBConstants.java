/*
 * Holds the database file locations plus the table name, column names and flag texts used for
 * recording queries.
 */
package com.talnetix.base.pmodel;

import com.talnetix.tech.util.Environment;
import com.talnetix.tech.util.FileMgr;

public class DBConstants {
	/**
	 * Resolved once, when the class is loaded, under the temporary directory that FileMgr gives.
	 */
	public static final String DB_MAIN = FileMgr.getFullTempPath("MainDB");

	public static String getDB_MEDIA() {
		// The os property defaults to linux, and only that exact value selects the fixed path; any
		// other value puts the media database under the temporary directory.
		String os = Environment.getInstance().getProperty("os", "linux");
		if (os.equals("linux")) {
			return "/var/archiver/MediaDB";
		} else {
			return FileMgr.getFullTempPath("MediaDB");
		}
	}

	public static final String MEDIA_BASE_PATH = "/mnt/cdrom";

	public static final String TBL_RECORDING = "Recording";

	public static final String COL_INDEX = "pKey";
	public static final String COL_FILE_NAME = "originalFileName";
	public static final String COL_CHANNEL_NUMBER = "channelNumber";
	public static final String COL_CALL_DIRECTION = "callDirection";
	public static final String COL_START_DATE = "startDate";
	public static final String COL_START_TIME = "startTime";
	public static final String COL_START_DATE_GMT = "startDateGMT";
	public static final String COL_START_TIME_GMT = "startTimeGMT";
	public static final String COL_CALL_LENGTH = "callLength";
	public static final String COL_PHONE_NUMBER = "phoneNumber";
	public static final String COL_NOTES = "notes";
	public static final String COL_ARCHIVED = "archived";
	public static final String COL_CURRENT = "current";
	public static final String COL_TAGGED = "tagged";
	public static final String COL_ATRRIBUTES = "attributes";

	/**
	 * Text forms used for true and false in SQL strings.
	 */
	public static final String TRUE = "1";
	public static final String FALSE = "0";

}
