/*
 * A single eagerly created instance maps language names to Locales and switches the process-wide
 * default Locale. After each switch it reloads the "language" ResourceBundle and replaces the
 * shared printable date format in DateTimeFormatter. The text lookups and the is-language checks
 * all read that default Locale or that bundle, so they follow the last successful setLanguage.
 * fireLanguageChange switches first and then calls every registered listener.
 */
package com.talnetix.app.common.property;

import com.talnetix.base.settings.LanguageType;
import com.talnetix.base.util.DateTimeFormatter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LanguageBundle implements Language {

	private static Logger logger = LoggerFactory.getLogger("com.talnetix.app.common.property");

	public static final String ENGLISH = LanguageType.ENGLISH.toString();

	public static final String ITALIAN = LanguageType.ITALIAN.toString();

	public static final String SPANISH = LanguageType.SPANISH.toString();

	public static final String PORTUGUES = LanguageType.PORTUGUES.toString();
	
   public static final String BRASILIAN = LanguageType.BRASILIAN.toString();  

	public static final String SIMPLIFIED_CHINESE = LanguageType.SIMPLIFIED_CHINESE.toString();

	public static final String KOREAN = LanguageType.KOREAN.toString();

	public static final String JAPANESE = LanguageType.JAPANESE.toString();

	public static final String ARABIC_ISLAMIC = LanguageType.ARABIC_ISLAMIC.toString();

	public static final String ARABIC_GREGORIAN = LanguageType.ARABIC_GREGORIAN.toString();

	public static final String FRENCH = LanguageType.FRENCH.toString();

	public static final String INDONESIAN = LanguageType.INDONESIAN.toString();
	
   public static final String AFRIKAANS = LanguageType.AFRIKAANS.toString();

	public static final String TRADITIONAL_CHINESE = LanguageType.TRADITIONAL_CHINESE.toString();

	/**
	 * The earlier names of BRASILIAN and SIMPLIFIED_CHINESE.
	 */
	public static final String PORTUGUESB = BRASILIAN;

	public static final String CHINESE = SIMPLIFIED_CHINESE;

	private static final String PROPERTY_FILE = "language";

	/**
	 * Holds nine entries, filled in the constructor; ITALIAN, SIMPLIFIED_CHINESE, JAPANESE, FRENCH
	 * and INDONESIAN have no entry, so setLanguage logs them as not available.
	 */
	private Hashtable supportedLanguages;

	private String language;

	private ArrayList listeners = new ArrayList();

	private ResourceBundle resourceBundle;

	/**
	 * Built when the class loads, so loading the class also sets the default Locale to English and
	 * loads the bundle; if the bundle is missing, getBundle throws and class initialization fails.
	 */
	private static LanguageBundle sInstance = new LanguageBundle();

	public static LanguageBundle getInstance() {
		return sInstance;
	}

	private LanguageBundle() {
		// supported languages and their locales
		supportedLanguages = new Hashtable();
		supportedLanguages.put(ENGLISH, Locale.ENGLISH);
		supportedLanguages.put(SPANISH, new Locale("es", "ES"));

		Locale tempLocale = null;
		
		tempLocale = new Locale("pt", "PT"); //Portuguese portugal
		supportedLanguages.put(PORTUGUES, tempLocale);
		
		tempLocale = new Locale("pt", "BR"); //Portuguese brasil
		supportedLanguages.put(BRASILIAN, tempLocale);

		tempLocale = Locale.KOREA;
		supportedLanguages.put(KOREAN, tempLocale);

		tempLocale = new Locale("ar", "SA");
		supportedLanguages.put(ARABIC_ISLAMIC, tempLocale);

		tempLocale = new Locale("ar", "EG");
		supportedLanguages.put(ARABIC_GREGORIAN, tempLocale); 
		
      tempLocale = new Locale("af", "ZA");
      supportedLanguages.put(AFRIKAANS, tempLocale);
		
		tempLocale = Locale.TRADITIONAL_CHINESE;
		supportedLanguages.put(TRADITIONAL_CHINESE, tempLocale);
		
		//default language
		Locale.setDefault(Locale.ENGLISH);
		language = ENGLISH;
		resourceBundle = ResourceBundle.getBundle(PROPERTY_FILE, Locale.getDefault());
      updateDateFormat();		
	}
	
	public boolean isRightToLeft() {
	   return isArabicGregorian() || isArabicIslamic();
	}
	
	/**
	 * Chooses a format from the current default Locale: day, short month name, four-digit year for
	 * English and both Arabic locales; year.month.day for Korea; the locale's SHORT style for any
	 * other locale, including Traditional Chinese. SimpleDateFormat(pattern) takes month names
	 * from the default locale.
	 */
	public void updateDateFormat()
	{
	   DateFormat df = null;
	   if ( isEnglish() ) 
	   {
	      df = new SimpleDateFormat("dd MMM yyyy");
	   } 
	   else if ( isKorean() ) 
	   {
	      df = new SimpleDateFormat("yyyy.MM.dd");	      
	   } 
	   else if ( isArabicGregorian() || isArabicIslamic() ) 
	   {
	      df = new SimpleDateFormat("dd MMM yyyy");
	   } 
	   else 
	   {
	      df  = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
	   }	   
	   DateTimeFormatter.setPrintableDateFormat( df );	   	      
	}	

	public Locale getCurrentLocale() {
		return Locale.getDefault();
	}

	public String getLanguageName(String languageName) {
		return getText(languageName);
	}

	public void setLanguage(String aLanguage) {
		// An unknown name leaves the language, the Locale, the bundle and the date format
		// unchanged and only logs.
		Locale l = (Locale) supportedLanguages.get(aLanguage);
		if (l != null) {
			Locale.setDefault(l);
			language = aLanguage;
   		logger.info("Language -> " + language + " | " + 
   		      "Locale -> " + Locale.getDefault().getDisplayName() + "[" + Locale.getDefault().getLanguage() + " " + Locale.getDefault().getCountry() + "]");  					
			resourceBundle = ResourceBundle.getBundle(PROPERTY_FILE, Locale.getDefault());
			// getBundle can fall back to a less specific file; for example, with only a Portuguese
			// file, pt_BR loads a bundle whose display name is "Portuguese" instead of "Portuguese
			// (Brazil)", and that mismatch is logged but the fallback is kept.
			if( resourceBundle.getLocale().getDisplayName().compareTo(Locale.getDefault().getDisplayName()) != 0)
			{
			   logger.error("BUNDLE LOCALE MISSMATCH" +
			         " (" + resourceBundle.getLocale().getDisplayName() + " != " + 
			         Locale.getDefault().getDisplayName() + ")");
			}
			updateDateFormat();			
		} else {
			logger.error("Language not available: " + aLanguage);
		}
	}

	public void addLanguageChangeListener(LanguageChangeListener lcl) {
		listeners.add(lcl);
	}

	public void removeLanguageChangeListener(LanguageChangeListener lcl) {
		listeners.remove(lcl);
	}

	/**
	 * Listeners are called in the order they were added, even when setLanguage rejected the name;
	 * a listener added twice is called twice, and remove drops only its first occurrence.
	 */
	public void fireLanguageChange(String language) {
		setLanguage(language);
		for (int i = 0; i < listeners.size(); i++) {
			LanguageChangeListener lcl = (LanguageChangeListener) listeners.get(i);
			lcl.actionLanguageChanged();
		}
	}

	public void setLanguage(LanguageType type) {
		setLanguage(type.toString());
	}

	public String getLanguage() {
		return language;
	}

	/**
	 * Returns a new array each time; the Hashtable key order is unspecified, so the sort makes the
	 * result alphabetical by name.
	 */
	public String[] getSupportedLanguages() {
		Enumeration e = supportedLanguages.keys();
		String[] langs = new String[supportedLanguages.size()];

		int i = 0;
		while (e.hasMoreElements()) {
			langs[i++] = (String) e.nextElement();
		}
		Arrays.sort(langs);

		return langs;
	}

	public String[] getTimeZoneAreaList() {
		// StringTokenizer drops empty tokens, so "A%%B" yields {"A","B"}; a missing key yields a
		// one-element array holding "time_zone_areas", because getText returns the key.
		String zones = getText("time_zone_areas");
		StringTokenizer st = new StringTokenizer(zones, "%");
		String[] list = new String[st.countTokens()];

		for (int i = 0; i < list.length; i++) {
			list[i] = st.nextToken();
		}
		return list;
	}

	public String[] getTimeZoneList(String area) {
		// The key is "time_zones_" plus area, so a null area looks up "time_zones_null".
		String zones = getText("time_zones_" + area);
		StringTokenizer st = new StringTokenizer(zones, "%");
		String[] list = new String[st.countTokens()];
		for (int i = 0; i < list.length; i++) {
			list[i] = st.nextToken();
		}
		return list;
	}

	/**
	 * Never throws for a missing key: it logs the key and the display language, then returns the
	 * key itself as the text.
	 */
	public String getText(String textKey) {
		try {
			return resourceBundle.getString(textKey);
		} catch (MissingResourceException e) {
			StringBuffer sb = new StringBuffer();
			sb.append("Missing definition in languages.properties file : ");
			sb.append(textKey);
			sb.append(" (");
			sb.append(Locale.getDefault().getDisplayLanguage());
			sb.append(")");
			logger.error(sb.toString(), e);
		}
		
		return textKey;
	}
	
	private static Pattern cdPattern = Pattern.compile("CD");
	
	/**
	 * Every "CD" becomes "DVD/CD" unless the text contains "CD-R" or "CDR": "Eject CD" becomes
	 * "Eject DVD/CD", while "Burn CD-R" is returned unchanged.
	 */
	public String getString(String key) {
	   String str = getText(key);
	   if (str.indexOf("CD-R") < 0 && str.indexOf("CDR") < 0) {
	      return cdPattern.matcher(str).replaceAll("DVD/CD");
	   } else {
	      return str;
	   }
	}

	public boolean isEnglish() {
		// Compares references with == rather than equals, unlike the other checks, which compare
		// the country code.
		return Locale.getDefault() == Locale.ENGLISH;
	}

	public boolean isKorean() {
		return Locale.getDefault().getCountry().equals("KR");
	}

	public boolean isJapanese() {
		return Locale.getDefault().getCountry().equals("JP");
	}

	public boolean isArabicIslamic() {
		return Locale.getDefault().getCountry().equals("SA");
	}

	public boolean isArabicGregorian() {
		return Locale.getDefault().getCountry().equals("EG");
	}

	public boolean isSpanish() {
		return Locale.getDefault().getCountry().equals("ES");
	}


	public String getCopyright() {
		return resourceBundle.getString("copyright");
	}

}
