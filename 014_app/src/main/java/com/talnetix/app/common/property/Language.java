/*
 * Holds the text keys used to look up translated strings in the "language" resource bundle. Each
 * constant's value is the property name to look up, and LanguageBundle implements this interface
 * so it can use the keys without qualification.
 */
package com.talnetix.app.common.property;

/**
 * Has only constants, so any class that implements it gets these keys as its own static fields.
 */
public interface Language {
    public static final String TIME = "time";
    public static final String UI_TIME = "ui_time";
    public static final String TR_TIME = "tr_time";
    public static final String CHANNEL_NUMBER = "channel_number";
    public static final String DIALLED_NUMBER = "dialled_number";
    public static final String CALL_LENGTH = "call_length";
    public static final String NOTE_KEYWORD = "note_keyword";
    public static final String CALL_DIRECTION = "call_direction";
    public static final String SEARCH_OPTIONS = "search_options";
    public static final String SEARCH_FOR_CALLS = "search_for_calls";
    public static final String SEARCH_NOW = "search_now";
    public static final String DATE_CHANNEL = "date_channel";
    public static final String CHANNEL_DATE = "channel_date";
    public static final String DATE_FROM = "date_from";
    public static final String DATE_TO = "date_to";
    public static final String FROM = "from";
    public static final String TO = "to";
    public static final String START = "start";
    public static final String STOP = "stop";
    public static final String FAST_FORWARD = "fast_forward";
    public static final String REWIND = "rewind";
    public static final String STEP_FORWARD = "step_forward";
    public static final String STEP_BACK = "step_back";
    public static final String VOLUME = "volume";
    public static final String FILE = "file";
    public static final String MONITOR = "monitor";
    public static final String PLAYBACK = "playback";
    public static final String CONFIGURATION = "configuration";
    public static final String LOGREPORT = "logreport";
    public static final String ID = "id";
    /**
     * The local and TR call-time keys pair with the TIME, UI_TIME and TR_TIME keys above and are
     * separate entries in the bundle.
     */
    public static final String CALL_TIME_LOCAL = "call_time_local";
    public static final String CALL_TIME_TR = "call_time_tr";
    public static final String LENGTH = "length";
    public static final String NUMBER = "number";
    public static final String STATUS = "status";
    public static final String CHANNEL = "channel";
    /**
     * The property name has no underscore, unlike most of the other multi-word keys, so the bundle
     * files must use "callcenter".
     */
    public static final String CALL_CENTER = "callcenter";
    public static final String NOTES = "notes";
    public static final String ADMINISTRATION ="administration";
    /**
     * The value under this key is a single '%'-separated list of zones, which
     * LanguageBundle.getTimeZoneList splits.
     */
    public static final String TIME_ZONE = "time_zone";
}
