/*
 * Keeps one process-wide resource bundle, picked by language, and answers text lookups from it. On
 * class load it matches the JVM default locale's display language against a table of supported
 * languages. It then loads the bundle for that locale, or for English when there is no match.
 * setLanguage later swaps the shared locale and bundle, so every caller sees the new language at
 * once.
 */
package com.talnetix.app.common.property;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

public class LanguageBundle implements Language {
    /**
     * These names come from getDisplayLanguage() in the JVM's default display locale at class
     * load, so the map keys follow that locale, while the last three names are fixed English
     * words.
     */
    public static final String ENGLISH = Locale.US.getDisplayLanguage();
    public static final String FRENCH =  Locale.FRANCE.getDisplayLanguage();
    public static final String GERMAN = Locale.GERMAN.getDisplayLanguage();
    public static final String ITALIAN = Locale.ITALY.getDisplayLanguage();
    public static final String CHINESE = Locale.CHINA.getDisplayLanguage();
    public static final String KOREAN = Locale.KOREA.getDisplayLanguage();
    public static final String JAPANESE = Locale.JAPAN.getDisplayLanguage();
    public static final String SPANISH = "Spanish";
    public static final String PORTUGUESE = "Portuguese";
    public static final String BRAZILIAN = "Brazilian";

    private final static String propertyFile = "language";
    /**
     * Maps a language display name to the Locale used to load the bundle.
     */
    private static Hashtable supportedLanguages = new Hashtable();
    static {
      supportedLanguages.put(ENGLISH, Locale.ENGLISH);
      supportedLanguages.put(FRENCH, Locale.FRANCE);
      supportedLanguages.put(GERMAN, new Locale("de", "DE"));
      supportedLanguages.put(ITALIAN, Locale.ITALY);
      supportedLanguages.put(CHINESE, Locale.CHINA);
      supportedLanguages.put(KOREAN, Locale.KOREA);
      supportedLanguages.put(JAPANESE, Locale.JAPAN);
      supportedLanguages.put(SPANISH, new Locale("es", "ES"));
      supportedLanguages.put(PORTUGUESE, new Locale("pt", "PT"));
      supportedLanguages.put(BRAZILIAN, new Locale("br", "BR"));
  }
    private static String country;
    private static Locale currentLocale;
    private static Logger logger;
    private static ResourceBundle bundle;

    static {
      // For a default locale of en_US this gives "English", which matches the ENGLISH key.
      country = Locale.getDefault().getDisplayLanguage();
      currentLocale = (Locale) supportedLanguages.get(country);
      logger = Logger.getLogger(LanguageBundle.class);

      if (currentLocale == null) {
        logger.error(Error.getMsg("COUNTRY_NOT_SUPPORTED"));
        // Falling back here leaves the JVM default locale unchanged.
        currentLocale = Locale.ENGLISH;
      }
      else {
        // This replaces the default locale for the whole process, not just for this class.
        Locale.setDefault(currentLocale);
      }

      bundle = ResourceBundle.getBundle(propertyFile, currentLocale);
    }


    public static void setLanguage(String aLanguage) {
      // A name not in the map gives a null locale, for which ResourceBundle.getBundle throws
      // NullPointerException.
      currentLocale = (Locale) supportedLanguages.get(aLanguage);
      bundle = ResourceBundle.getBundle(propertyFile, currentLocale);
      logger.info("language changed to " + aLanguage);
      System.out.println("languaged changed to " + aLanguage);
    }

    public static String[] getSupportedLanguages() {
      String[] langs = new String[supportedLanguages.size()];
      int i=0;
      // Hashtable enumeration order is not insertion order, so callers get the names in no fixed
      // order.
      Enumeration e = supportedLanguages.keys();
      while(e.hasMoreElements()) {
        langs[i++] = (String) e.nextElement();
      }
      return langs;
    }

    public static String[] getTimeZoneList() {
      // time zones are stored as one '%'-separated entry
      String zones = getText(Language.TIME_ZONE);
      // For "GMT%EST" this yields {"GMT", "EST"}, and empty pieces from "%%" are skipped. If the
      // key is missing, getText returns "time_zone", so the list is {"time_zone"}.
      StringTokenizer st = new StringTokenizer(zones, "%");
      String[] list = new String[st.countTokens()];
      for (int i =0; i < list.length; i++) {
        list[i] = st.nextToken();
      }
      return list;
    }

    public static String getText(String textKey) {
      try {
        return (bundle.getString(textKey));
      }
      catch (MissingResourceException e) {
        StringBuffer sb = new StringBuffer();
        sb.append("Missing definition in ");
        sb.append("languages.properties file : ");
        sb.append(textKey);
        sb.append(" (");
        sb.append(currentLocale.getDisplayLanguage());
        sb.append(")");
        logger.error(sb.toString());
      }
      // On a missing key the key itself is returned, so the UI shows the raw key instead of
      // failing.
      return textKey;
    }

    public static boolean isEnglish() {
      // This is a reference check, so it is true only for the Locale.ENGLISH constant that the map
      // and the fallback store.
      if (currentLocale == Locale.ENGLISH) return true;
      else return false;
    }

    public static String getCopyright() {
      // Unlike getText, a missing key here throws MissingResourceException to the caller.
      return bundle.getString("copyright");
    }

   public static void main(String[] args) {
    String l = getText("channel");
    System.out.println("Hello " + l);

    setLanguage(Locale.FRANCE.getDisplayLanguage());
      l = getText("channel");
    System.out.println("Hello 2" + l);

    // Locale.KOREAN's display language is the same as that of Locale.KOREA, so it matches the
    // KOREAN key.
    setLanguage(Locale.KOREAN.getDisplayLanguage());
      l = getText("channel");
    System.out.println("Hello 3" + l);

    setLanguage(Locale.GERMAN.getDisplayLanguage());
      l = getText("channel");
    System.out.println("Hello 3" + l);
   }
}
