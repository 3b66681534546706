/*
 * Builds the option tables for the embedded UI's selection lists. Two-column rows hold the stored
 * value at index 0 and the display label at index 1, mostly taken from Messages. Single-column
 * lists hold values only. Every getter builds a new array on each call, so callers may change the
 * result. Some tables are generated in loops with zero-padded labels, and others are copied from
 * the settings type arrays.
 */
package com.talnetix.app.embeddedui.common;

import com.talnetix.base.settings.ArchiveDeviceType;
import com.talnetix.base.settings.ArchivePeriodType;
import com.talnetix.base.settings.BeepType;
import com.talnetix.base.settings.TriggerType;
import com.talnetix.tech.util.Environment;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.util.StringTokenizer;

public class EmbedConstants {

  /**
   * This is 2 * 60000 = 120000. SessionManager passes it as the delay when it schedules the
   * one-shot timeout task.
   */
  public static long SESSION_TIMEOUT = 2 * 60000;

  /**
   * Each area is used in two ways: as a Messages key suffix in getTIME_ZONES, and as a suffix of
   * the "time_zones_" environment property in getTimeZoneList.
   */
  public static String[] TIME_ZONE_AREAS = {
    "Africa",
    "America",
    "Antarctica",
    "Arctic",
    "Asia",
    "Atlantic",
    "Australia",
    "Europe",
    "Indian",
    "Pacific"
  };

  /**
   * These codes match the stored values "0" to "3" in getARCHIVE_OPTIONS.
   */
  public static final int ARCHIVE_ALL_CALLS = 0;
  public static final int ARCHIVE_FOUND_CALLS = 1;
  public static final int ARCHIVE_UNARCHIVED_CALLS = 2;
  public static final int ARCHIVE_TAGGED_CALLS = 3;

  public static String[][] getMODEL_TYPE() {
    return new String[][] {
        {"1", Messages.getString("EmbedConstants.1")},
        {"2", Messages.getString("EmbedConstants.3")}};
  }

  public static String[][] getMONITOR_TYPE() {
    return new String[][] {
        {"1", Messages.getString("EmbedConstants.On_2")},
        {"2", Messages.getString("EmbedConstants.Off_4")}};
  }

  public static String[][] getREMAINDER_THRESHOLD() {
    return new String[][] {
        {"50", Messages.getString("EmbedConstants.When_50%_full_6")},
        {"75", Messages.getString("EmbedConstants.When_75%_full_8")},
        {"90", Messages.getString("EmbedConstants.When_90%_full_10")}};
  }

  /**
   * Returns 99 entries, "1" to "99". Value i goes into slot i - 1.
   */
  public static String[] getINTERVAL() {
    String[] intervals = new String[99];
    for (int i = 1; i < 100; i++) {
      intervals[i - 1] = String.valueOf(i);
    }
    return intervals;

  }

  /**
   * This value is the wildcard in the first row of the filter tables (tag, direction, channel), so
   * those rows mean "any".
   */
  public static String getANY() {
    return Messages.getString("EmbedConstants.9999_31");
  }

  public static String[][] getTAG_UNTAG() {
    return new String[][] {
        {getANY(), Messages.getString("EmbedConstants.Tagged_&_Untag_32")},
        {"1", Messages.getString("EmbedConstants.Tagged_Only_34")},
        {"0", Messages.getString("EmbedConstants.Untag_Only_36")}};
  }

  public static String[][] getCALL_DIRECTION() {
    return new String[][] {
        {getANY(), Messages.getString("EmbedConstants.In_&_Out_37")},
        {"0", Messages.getString("EmbedConstants.In_39")},
        {"1", Messages.getString("EmbedConstants.Out_41")}};
  }

  /**
   * Row 0 is the "any" row. Row i stores i - 1 but its label shows i. For example, row 1 stores
   * "0" and is labelled channel 1, and row 32 stores "31" and is labelled channel 32.
   */
  public static String[][] getCHANNELS() {
    String[][] channels = new String[33][2];
    channels[0][0] = getANY();
    channels[0][1] = Messages.getString("EmbedConstants.All_Channels_42");
    // note the numeric value is offset by 1
    for (int i = 1; i < 33; i++) {
      channels[i][0] = String.valueOf(i - 1);
      channels[i][1] = StringUtils.printf(Messages.getString("EmbedConstants.Channel_%s_43"), String.valueOf(i));
    }
    return channels;
  }

  public static String[][] getMIN_CALL_LENGTH() {
    String[][] MIN_CALL_LENGTH = new String[20][2];
    for (int i = 0; i < 20; i++) {
      String val = String.valueOf(i);
      String val1 = val;
      // Only the label is padded to two digits. For example, 5 stores "5" but is labelled with
      // "05".
      if (val1.length() == 1) {
        val1 = "0" + val1;
      }
      MIN_CALL_LENGTH[i][0] = val;
      MIN_CALL_LENGTH[i][1] = StringUtils.printf(Messages.getString("EmbedConstants.%s_Secs_44"), val1);
    }
    return MIN_CALL_LENGTH;
  }

  /**
   * Produces 999 three-digit IDs, "001" to "999". For 7, the first check gives "007", whose length
   * is 3, so the second check leaves it alone. For 42, only the second check applies and gives
   * "042".
   */
  public static String[] getRecorderIDs() {
    String[] recorderIDs = new String[999];
    for (int i = 0; i < 999; i++) {
      String val = String.valueOf(i + 1);

      if (val.length() == 1) {
        val = "00" + val;
      }
      if (val.length() == 2) {
        val = "0" + val;
      }

      recorderIDs[i] = val;
    }
    return recorderIDs;
  }

  public static String[][] getMAX_CALL_LENGTH() {
    String[][] MAX_CALL_LENGTH = new String[60][2];
    for (int i = 0; i < 60; i++) {
      // The stored value is in seconds and the label is in padded minutes. For example, i = 0
      // gives "60" labelled "01", and i = 59 gives "3600" labelled "60".
      int seconds = (i + 1) * 60;
      String val = String.valueOf( (i + 1));
      if (val.length() == 1) {
        val = "0" + val;
      }
      MAX_CALL_LENGTH[i][0] = String.valueOf(seconds);
      MAX_CALL_LENGTH[i][1] = StringUtils.printf(Messages.getString("EmbedConstants.%s_Mins_45"), val);
    }
    return MAX_CALL_LENGTH;
  }

  public static String[][] getVOX_TIMEOUT() {
    String[][] VOX_TIMEOUT = new String[14][2];
    // Produces 14 rows for 2 to 15 seconds. For example, i = 0 stores "2" and its label uses "02".
    for (int i = 0; i < 14; i++) {
      String val = String.valueOf( (i + 2));
      if (val.length() == 1) {
        val = "0" + val;
      }
      VOX_TIMEOUT[i][0] = String.valueOf(i + 2);
      VOX_TIMEOUT[i][1] = StringUtils.printf(Messages.getString("EmbedConstants.%s_Seconds_46"), val);

    }
    return VOX_TIMEOUT;
  }

  /**
   * Makes one row per TriggerType.types entry, with its numeric type as the value and its toString
   * as the label. The beep, archive device and archive period tables follow the same pattern.
   */
  public static String[][] getTRIGGER_TYPE() {
    String[][] TRIGGER_TYPE = new String[TriggerType.types.length][2];
    for (int i = 0; i < TriggerType.types.length; i++) {
      TriggerType tp = TriggerType.types[i];
      TRIGGER_TYPE[i][0] = String.valueOf(tp.getType());
      TRIGGER_TYPE[i][1] = tp.toString();
    }
    return TRIGGER_TYPE;
  }

  public static String[][] getBEEP_TYPE() {
    String[][] BEEP_TYPE = new String[BeepType.types.length][2];
    for (int i = 0; i < BeepType.types.length; i++) {
      BeepType bt = BeepType.types[i];
      BEEP_TYPE[i][0] = String.valueOf(bt.getType());
      BEEP_TYPE[i][1] = bt.toString();
    }
    return BEEP_TYPE;
  }

  public static String[][] getTIME_ZONES() {
    String[] list = TIME_ZONE_AREAS;
    String[][] TIME_ZONES = new String[list.length][2];
    for (int i = 0; i < list.length; i++) {
      TIME_ZONES[i][0] = list[i];
      // The stored value is the area name itself, and only the label is localised.
      TIME_ZONES[i][1] = Messages.getString("EmbedConstants." + list[i]);
    }
    return TIME_ZONES;
  }

  /**
   * Splits the property on '%'. For example, "A%B" gives ["A", "B"]. StringTokenizer yields no
   * empty tokens for adjacent delimiters, so the array length equals the number of non-empty
   * names.
   */
  public static String[] getTimeZoneList(String area) {
   String zones = Environment.getInstance().getProperty("time_zones_" + area);
   StringTokenizer st = new StringTokenizer(zones, "%");
   String[] list = new String[st.countTokens()];
   for (int i=0; i < list.length; i++) {
     list[i] = st.nextToken();
   }
   return list;
  }


  /**
   * Returns 100 entries, "0" to "99".
   */
  public static String[] getMAX_SESSION() {
    String[] MAX_SESSION = new String[100];
    for (int i = 0; i < 100; i++) {
      MAX_SESSION[i] = String.valueOf(i);
    }
    return MAX_SESSION;
  }

  public static String[][] getHEARTBEAT_INTERVAL() {
    // Values are in seconds. For example, "75" is labelled as 1 min 15 sec.
    return new String[][] {
        {"15", Messages.getString("EmbedConstants.15_seconds_48")},
        {"30", Messages.getString("EmbedConstants.30_seconds_50")},
        {"45", Messages.getString("EmbedConstants.45_seconds_52")},
        {"60", Messages.getString("EmbedConstants.60_seconds_54")},
        {"75", Messages.getString("EmbedConstants.1_min_15_sec_56")},
        {"90", Messages.getString("EmbedConstants.1_min_30_sec_58")},
        {"105", Messages.getString("EmbedConstants.1_min_45_sec_60")},
        {Messages.getString("EmbedConstants.120_61"), "2 mins"}};
  }

  public static String[][] getSESSION_DURATION() {
    // Values are in seconds. For example, 1800 is 30 minutes and 9000 is 2 hours 30 minutes.
    return new String[][] {
         {"1800", Messages.getString("EmbedConstants.30_minutes_64")},
         {"3600", Messages.getString("EmbedConstants.1_hour_66")},
         {"5400", Messages.getString("EmbedConstants.1_hour_30_minutes_68")},
         {"7200", Messages.getString("EmbedConstants.2_hours_70")},
         {"9000", Messages.getString("EmbedConstants.2_hours_30_minutes_72")} };
  }

  public static String[][] getARCHIVE_DEVICE_TYPES() {
    ArchiveDeviceType[] types = ArchiveDeviceType.types;
    String[][] ARCHIVE_DEVICE_TYPES = new String[types.length][2];
    for (int i = 0; i < types.length; i++) {
      ARCHIVE_DEVICE_TYPES[i][0] = String.valueOf(types[i].getType());
      ARCHIVE_DEVICE_TYPES[i][1] = types[i].toString();
    }
    return ARCHIVE_DEVICE_TYPES;
  }

  /**
   * Returns a single row built from the first ArchiveDeviceType entry, so ArchiveDeviceType.types
   * must not be empty.
   */
  public static String[][] getBASIC_ARCHIVE_DEVICE_TYPES() {
    ArchiveDeviceType[] types = ArchiveDeviceType.types;
    String[][] ARCHIVE_DEVICE_TYPES = new String[1][2];
    ARCHIVE_DEVICE_TYPES[0][0] = String.valueOf(types[0].getType());
    ARCHIVE_DEVICE_TYPES[0][1] = types[0].toString();
    return ARCHIVE_DEVICE_TYPES;
  }

  /**
   * All options *
   * @return String[][]
   */
  public static String[][] getARCHIVE_OPTIONS() {
    // These codes equal the ARCHIVE_* constants above.
    return new String[][] {
        {"0", Messages.getString("EmbedConstants.All_Calls______74")},
        {"1", Messages.getString("EmbedConstants.Found_Calls_76")},
        {"2", Messages.getString("EmbedConstants.Unarchived_Calls_78")},
        {"3", Messages.getString("EmbedConstants.Tagged_Calls_80")}
    };
  }

  /**
   * Options list, excluding found calls *
   * @return String[][]
   */
  public static String[][] getARCHIVE_OPTIONS_NO_FOUND_CALLS() {
    // Code 1 (ARCHIVE_FOUND_CALLS) is left out, so row index no longer equals code. Callers should
    // match on the value column.
    return new String[][] {
                      {"0", Messages.getString("EmbedConstants.All_Calls______82")},
                      {"2", Messages.getString("EmbedConstants.Unarchived_Calls_84")},
                      {"3", Messages.getString("EmbedConstants.Tagged_Calls_86")}
    };
  }

  public static String[][] getARCHIVE_PERIOD_TYPES() {
    ArchivePeriodType[] types = ArchivePeriodType.types;
    String[][] ARCHIVE_PERIOD_TYPES = new String[types.length][2];
    for (int i = 0; i < types.length; i++) {
      ARCHIVE_PERIOD_TYPES[i][0] = String.valueOf(types[i].getType());
      ARCHIVE_PERIOD_TYPES[i][1] = types[i].toString();
    }
    return ARCHIVE_PERIOD_TYPES;
  }
}
