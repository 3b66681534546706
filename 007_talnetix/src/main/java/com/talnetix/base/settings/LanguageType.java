/*
 * Gives each prompt language a number from 0 to 15. There is one shared instance per number in
 * types, and its display name sits at the same index in names. Settings store the bare number, and
 * the lookup methods turn a number, a display name or an equal instance back into the shared
 * instance. equals compares only the number, so an instance rebuilt by deserialisation matches its
 * constant.
 */
package com.talnetix.base.settings;

import java.io.Serializable;

/**
 * Typesafe enum type indicating the language used in the prompts on the telephone side of the
 * TelaConnect recorder.
 */

public class LanguageType implements Serializable {
    private int type;
    
    /**
     * Indexed by type number. It must keep the same length and order as types, or toString shows
     * another language's name or throws.
     */
    private static final String names[] = {"English", "Italian", "Portugues","Espanol","Chinese", "Korean","PortuguesB",
            "Brasilian", "SimplifiedChinese", "Japanese", "ArabicIslamic", "ArabicGregorian", "French", "Indonesian",
            "Afrikaans", "TraditionalChinese"};
	
    /**
     * Each entry's position equals the number it holds, which lookup(int) relies on.
     */
    public static final LanguageType types[] = {
            new LanguageType(0),
            new LanguageType(1),
            new LanguageType(2),
            new LanguageType(3),
            new LanguageType(4),
            new LanguageType(5),
            new LanguageType(6),
            new LanguageType(7),
            new LanguageType(8),
            new LanguageType(9),
            new LanguageType(10),
            new LanguageType(11),
            new LanguageType(12),
            new LanguageType(13),
            new LanguageType(14),
            new LanguageType(15)
    };
    
    public static final LanguageType ENGLISH = types[0];
    public static final LanguageType ITALIAN = types[1];
    public static final LanguageType PORTUGUES = types[2];
    public static final LanguageType SPANISH = types[3];
    public static final LanguageType CHINESE= types[4];
    public static final LanguageType KOREAN= types[5];
    public static final LanguageType PORTUGUESB= types[6];
    // The types are stored by number, so new ones are only ever added at the end
    public static final LanguageType BRASILIAN = types[7];
    public static final LanguageType SIMPLIFIED_CHINESE = types[8];
    public static final LanguageType JAPANESE = types[9];
    public static final LanguageType ARABIC_ISLAMIC = types[10];
    public static final LanguageType ARABIC_GREGORIAN = types[11];
    public static final LanguageType FRENCH = types[12];
    public static final LanguageType INDONESIAN = types[13];
    public static final LanguageType AFRIKAANS = types[14];
    public static final LanguageType TRADITIONAL_CHINESE = types[15];
    
    private LanguageType(int type){
        this.type = type;
    }
    public LanguageType(){
    	// -1 matches no constant, and toString cannot be used until setType gives an index from 0
    	// to 15.
    	this.type = -1;
    }
    public int getType(){
        return type;
    }
    public void setType(int aType){
        this.type = aType;
    }
    
    /**
     * Returns the shared instance with the same number. It returns null for a null argument or an
     * unmatched number, such as the -1 set by the no-argument constructor.
     */
    public static LanguageType lookup(LanguageType t){
        for(int i=0; i<types.length; i++)
            if(types[i].equals(t)) return types[i];
        return null;
    }
    
    /**
     * Matches the display names exactly and case-sensitively, so "Espanol" returns SPANISH while
     * "Spanish" returns null.
     */
    public static LanguageType lookup(String t){
        for(int i=0; i<types.length; i++)
        {
        	String typeStr = types[i].toString();
            if(typeStr.equals(t)) return types[i];
        }
        return null;
    }
    
    /**
     * There is no range check: lookup(3) returns SPANISH, while -1 or 16 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static LanguageType lookup(int t){
        return types[t];
    }
    
    public boolean equals(Object o){
        return (o instanceof LanguageType) && ((LanguageType) o).type == type;
    }
    
    public String toString(){
        return names[type];
    }
    /**
     * @return array of the language type names.
     */
    public static String[] getNames() {
    	// A new array is built on every call, so callers may change it freely. The local variable
    	// hides the static field of the same name.
    	String names[] = new String[types.length];
        for (int i = 0; i < types.length; i++) {
        	names[i] = types[i].toString();
        }
        return names;
    }    
    
    
}
