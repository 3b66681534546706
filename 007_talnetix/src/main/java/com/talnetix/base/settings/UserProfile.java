/*
 * Stores one user's login, language, date format, resource CD drive, column visibility and port
 * numbers, plus a list of TRProfile objects. The full constructor fills in defaults, including a
 * column bit set whose string form getColumnPreferences later parses. The copy constructor
 * duplicates the strings, the bit set and the TRProfiles, so the copy can be edited on its own. TR
 * profiles are found by index, identity, description or numeric ID, and nextTRProfileID hands out
 * increasing IDs for them. Cascaded profiles are placed right after their host when added.
 */
package com.talnetix.base.settings;

import com.talnetix.tech.util.SetupEnv;
import com.talnetix.tech.util.SimpleStringEncrypter;

import java.io.Serializable;
import java.util.BitSet;
import java.util.Vector;

/**
 * Holds a users settings
 */
public class UserProfile implements Serializable
{
    public UserProfile()
    {
        // The empty password is passed through SimpleStringEncrypter, matching the encrypted form
        // that approveUser compares against; the other constructors store the password exactly as
        // given.
        this( "", SimpleStringEncrypter.getInstance().encrypt(""), "English", DEFAULT_DATE_FORMAT, DEFAULT_RESOURCE_CD, false );
    }
    public UserProfile( String aName, String aPassWord )
    {
        this( aName, aPassWord, "English", DEFAULT_DATE_FORMAT, DEFAULT_RESOURCE_CD, false );
    }
    public UserProfile( String aName, String aPassWord, String aLanguage, String aDateFormat )
    {
        this( aName, aPassWord, aLanguage, aDateFormat, DEFAULT_RESOURCE_CD, false );
    }
    public UserProfile( String aName, String aPassWord, String aLanguage, String aDateFormat, String cd, boolean admin )
    {
        setUserName( aName );
        setPassword( aPassWord );
        setLanguage( aLanguage );
        setDateFormat( aDateFormat );
        setResourceCD( cd );
        setAdminUser( admin );
        this.trProfiles = new Vector();
        resourcePathList = new Vector();
        // Create a new job column order bit set of the correct size.
        columnPreferences = new BitSet( 10 );
        // Set all of the fields to be visible by default.
        for( int i = 0; i < columnPreferences.size(); i++ )
        {
            columnPreferences.set( i, true );
        }
        // Columns 2, 3 and 7 start hidden.
        columnPreferences.set( 2, false );
        columnPreferences.set( 3, false );
        columnPreferences.set( 7, false );
        // The string form, e.g. {0, 1, 4, 5, 6, 8, ...}, is kept because getColumnPreferences
        // rebuilds the set from it.
        columnPrefsStr = columnPreferences.toString();
        // set default monitor port
        monitorPort = DEFAULT_MONITOR_PORT;
        dialupMonitorPort = DEFAULT_DIALUP_MONITOR_PORT;
        playbackPort = DEFAULT_PLAYBACK_PORT;
        dialupPlaybackPort = DEFAULT_DIALUP_PLAYBACK_PORT;
        
        // uniq profile ID
        nextTRProfileID = 0;
    }
    
    public UserProfile( UserProfile source)
    {
        super();
        
        // Each string is copied only when non-null, so a null stays null. columnPreferences,
        // resourcePathList and trProfiles are read without null checks, so they must be non-null
        // in the source or this throws.
        if (source.userName != null)
            this.userName = new String(source.userName);
        if (source.password != null)
            this.password = new String(source.password);
        if (source.language != null)
            this.language = new String(source.language);
        if (source.dateFormat != null)
            this.dateFormat = new String(source.dateFormat);
        if (source.columnPrefsStr != null)
            this.columnPrefsStr = new String(source.columnPrefsStr);
        if (source.resourceCD != null)
            this.resourceCD = new String(source.resourceCD);
        
        this.columnPreferences = (BitSet)source.columnPreferences.clone();
        
        this.resourcePathList = new Vector(source.resourcePathList.size());
        for (int i=0; i<source.resourcePathList.size (); i++) {
            // The path strings are shared with the source, but the list itself is new.
            this.resourcePathList.add((String) (source.resourcePathList.get( i )));
        }
        
        this.trProfiles = new Vector(source.trProfiles.size());
        for (int i=0; i<source.trProfiles.size(); i++) {
            // TR profiles are copied one by one, so the new user's list holds separate objects.
            this.trProfiles.add(new TRProfile((TRProfile) (source.trProfiles.get(i))));
        }
        
        // monitor ports
        this.monitorPort = source.monitorPort;
        this.dialupMonitorPort = source.dialupMonitorPort;
        this.playbackPort = source.playbackPort;
        this.dialupPlaybackPort = source.dialupPlaybackPort;
        
        // uniq UserProfileID
        this.nextTRProfileID = source.nextTRProfileID;

        this.adminUser = source.adminUser;
    }
    
    /**
     * Gets the tRProfile attribute of the UserProfile object.
     *
     * @param index   The index
     * @return        The tRProfile value
     */
    public TRProfile getTRProfile( int index )
    {
        // An out-of-range index throws ArrayIndexOutOfBoundsException.
        return ( TRProfile )trProfiles.elementAt( index );
    }

    public int getTRProfileNumber( TRProfile profile )
    {
        if (profile == null)
            return -1;
        for( int i = 0; i < trProfiles.size(); i++ )
        {
            // Compares by identity, so an equal but different TRProfile object is not found and
            // gives -1.
            if (trProfiles.get( i ) == profile)
                return i;
        }
        return -1;        
    }
    
    /**
     * Gets the tRProfile based on a description.
     *
     * @param description   The description
     * @return        The tRProfile value
     */
    public TRProfile getTRProfile( String description )
    {
        for( int i = 0; i < trProfiles.size(); i++ )
        {
            TRProfile profile = ( TRProfile )trProfiles.get( i );
            // Case-insensitive; the first matching description wins.
            if( profile.getDescription().equalsIgnoreCase( description ) )
            {
                return profile;
            }
        }
        return null;
    }
    
    /**
     * Gets a tr profile based on the profile id.
     * @param id
     * @return The TRProfile
     */
    public TRProfile getTRProfileByID( int id ) {
        for( int i = 0; i < trProfiles.size(); i++ ) {
            TRProfile profile = ( TRProfile )trProfiles.get( i );
            // Returns the first profile with that ID; IDs handed out by getAndIncNextTRProfileID
            // increase, so each call yields a new one.
            if( profile.getProfileID() == id ) {
                return profile;
            }
        }
        return null;
    }

    /**
     * Gets the tRProfiles attribute of the UserProfile object
     *
     * @return   The tRProfiles value
     */
    public TRProfile[] getTRProfiles()
    {
        TRProfile[] retTRProfiles = new TRProfile[trProfiles.size()];
        if( trProfiles.size() > 0 )
            trProfiles.copyInto( retTRProfiles );

        return retTRProfiles;
    }

    /**
     * Gets all the names of the telephones(TRs) that dial up
     */
    public String[] getTRDialupDescriptions() {
        TRProfile profile = null;
        Vector descriptions = new Vector();
        for( int i = 0; i < trProfiles.size(); i++ )
        {
            profile = (TRProfile)trProfiles.get( i );
            if ( profile.isDialup() )
                descriptions.add( profile.getDescription() );
        }
        String[] strings = new String[descriptions.size()];
        descriptions.copyInto( strings );
        return strings;
    }
    
    /**
     * Get the cascade TRProfiles for a given dialup host
     * @param hostid
     */
    public TRProfile[] getCascadeTRsForDialHost( int hostid ) {
        Vector profiles = new Vector();
        TRProfile profile = null;
        for( int i = 0; i < trProfiles.size(); i++ ) {
            profile = (TRProfile)trProfiles.get( i );
            // Only cascaded profiles whose host ID equals hostid are returned, in list order.
            if ( profile.isCascaded() && profile.getCascadeHostID() == hostid )
                profiles.add( profile );
        }
        TRProfile[] cascades = new TRProfile[profiles.size()];
        profiles.copyInto( cascades );
        return cascades;
    }
    
    
    /**
     * Get the TRProfiles that use dial up.
     */
    public TRProfile[] getDialupTRs() {
        TRProfile profile = null;
        Vector dialups = new Vector();
        for( int i = 0; i < trProfiles.size(); i++ ) {
            profile = (TRProfile)trProfiles.get( i );
            if ( profile.isDialup() )
                dialups.add( profile );
        }
        TRProfile[] dialProfiles = new TRProfile[dialups.size()];
        dialups.copyInto( dialProfiles );
        return dialProfiles;
    }
    

    /**
     * Most convenient way to get the list of directories
     * from the user profile
     */
    public String[] getResourcePathsList()
    {
        // Returns a new array, so changing it does not change the stored list.
        String[] temp = new String[resourcePathList.size()];
        for( int i = 0; i < resourcePathList.size(); i++ )
        {
            temp[i] = ( String )resourcePathList.get( i );
        }
        return temp;
    }

    /**
     * Adds the given directories to the list of directories
     */
    public void setResourcePathsList( String[] list )
    {
        // Appends to the existing list rather than replacing it; calling twice with the same paths
        // stores them twice.
        for( int i = 0; i < list.length; i++ )
        {
            resourcePathList.add( list[i] );
        }
    }

    /**
     * Sets the  list of directories
     */
    public void setResourcePathsList( Vector list )
    {
        resourcePathList = null;
        // Stores a shallow clone: later changes to the caller's vector are not seen here, though
        // the elements are shared.
        resourcePathList = ( Vector )list.clone();
    }

    /**
     * Returns the raw profile vector for manipulation.
     *
     * @return    The tRProfilesVector value
     */
    public Vector getTRProfilesVector()
    {
        // The live vector is returned, so changes made through it change this profile directly.
        return trProfiles;
    }
    /**
     * Sets the tRProfiles attribute of the UserProfile object.
     *
     * @param newProfiles   The new tRProfiles value
     */
    public void setTRProfiles( TRProfile[] newProfiles )
    {
        // Replaces the list with the array's objects, not copies.
        trProfiles = new Vector( newProfiles.length );
        for( int i = 0; i < newProfiles.length; i++ )
        {
            trProfiles.addElement( newProfiles[i] );
        }
    }

    /**
     * Adds a tRProfile to the vector.
     *
     * @param profile  The tRProfile to add to the vector.
     */
    public void addTRProfile( TRProfile profile )
    {
        // A cascaded profile goes right after the last profile whose ID equals its host ID. With
        // [A id 0, B id 1] and host 0, it lands between A and B, and each later cascade for the
        // same host goes before earlier ones. If no host matches, hostIndex stays 0 and the
        // profile goes in at position 1. insertElementAt rejects an index beyond the size, so that
        // case throws when the list is empty.
        if ( profile.isCascaded() ) {
            // cascade ones are added straight after the host
            int hostIndex = 0;
            for (int i =0; i<trProfiles.size(); i++) {
                if (profile.getCascadeHostID() == ( (TRProfile)trProfiles.get( i ) ).getProfileID()) {
                    hostIndex = i;
                }
            }
            
            trProfiles.insertElementAt( profile,hostIndex +1);
        } else {
            // Non-cascaded profiles are appended at the end.
            trProfiles.add( profile );
        }
    }
    
    /**
     * Removes the tRProfile at index from the vector.
     *
     * @param index  The index of the tRProfile int he vector.
     */
    public void deleteTRProfile( int index )
    {
        // remove it
        trProfiles.removeElementAt( index );
    }

    /**
     * Get the password attribute of the UserProfile object.
     *
     * @return   The password value
     */
    public String getPassword()
    {
        return password;
    }


    /**
     * Sets the password attribute of the UserProfile object.
     *
     * @param aPassword  The new password value
     */
    public void setPassword( String aPassword )
    {
        password = aPassword;
    }


    /**
     * Get the userName attribute of the UserProfile object.
     *
     * @return   The userName value
     */
    public String getUserName()
    {
        return userName;
    }


    /**
     * Sets the userName attribute of the UserProfile object.
     *
     * @param aName  The new userName value
     */
    public void setUserName( String aName )
    {
        userName = aName;
    }
    

    /**
     * Sets the language of the profile object.
     *
     * @param language  The new language value
     */
    public void setLanguage( String language )
    {
        this.language = language;
    }


    /**
     * Gets the language of the UserProfile object.
     *
     * @return   The language value
     */
    public String getLanguage()
    {
        return language;
    }
    

    /**
     * Sets the dateFormat of the profile object.
     *
     * @param dateFormat  The new date format value
     */
    public void setDateFormat( String dateFormat )
    {
        this.dateFormat = dateFormat;
    }


    /**
     * Gets the date format of the UserProfile object.
     *
     * @return   The date format value
     */
    public String getDateFormat()
    {
        return dateFormat;
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append( "\nName : " );
        buf.append( userName );
        buf.append( "\nPassword : " );
        buf.append( password );
        buf.append( "\nLanguage: " );
        buf.append( language );
        buf.append( "\nDate format: " );
        buf.append( dateFormat );
        buf.append( "\n" );

        // Each TR profile contributes its own toString text, in list order.
        for( int i = 0; i < trProfiles.size(); i++ )
        {
            buf.append( ( ( TRProfile )trProfiles.get( i ) ).toString() );
        }
        buf.append( "\n---------------------------" );
        return buf.toString();
    }
    
    

    /**
     * Finds the users resource CD drive.
     * If none is stored for the user, the first two characters of the
     * cd_drive setup property (default "D:") are used.
     * @return       the drive
     */
    public String findCDDrive()
    {
        // get this from the property file if not stored for the user !
        if( resourceCD == null )
        {
        	System.out.println( "Read CD Drive from property file" + SetupEnv.getInstance().getProperty( "cd_drive", "D:" ).substring( 0, 2)  );
            // Falls back to the cd_drive setup property (default D:) and keeps its first two
            // characters; a value shorter than two characters throws
            // StringIndexOutOfBoundsException.
            return SetupEnv.getInstance().getProperty( "cd_drive", "D:" ).substring( 0, 2);
        }
        return resourceCD;
    }

    public String getResourceCD()
    {
        return resourceCD;
    }

    public void setResourceCD( String resourceCD )
    {
        this.resourceCD = resourceCD;
    }


    /**
     * Builds a fresh set from columnPrefsStr rather than returning columnPreferences, so a value
     * set through setDummy takes effect here.
     */
    public BitSet getColumnPreferences()
    {

        System.out.println( "Dummy=" + columnPrefsStr );
        BitSet bits = new BitSet( 10 );
        bits.clear();
        // The string is in the following form from a bitset
        // It is just a list of numbers in a string
        // "{0, 1, 2, 3, ...N}
        // Get rid of the {}. Easier.
        String noOpenBrace = columnPrefsStr.replaceAll( "\\{", "" );
        String noBraces = noOpenBrace.replaceAll( "\\}", "" );
        // "{0, 1, 4}" becomes "0, 1, 4" and splits into 0, 1 and 4. "{}" leaves one empty part,
        // which is skipped, giving an empty set. Any part that is not a number throws
        // NumberFormatException.
        String[] parts = noBraces.split( "," );
        for( int i = 0; i < parts.length; i++ )
        {
            String trimmed = parts[i].trim();
            if( !trimmed.equals( "" ) )
            {
                bits.set( Integer.parseInt( trimmed ) );
            }
        }
        System.out.println( "Bits=" + bits );

        return bits;
    }


    public void setColumnPreferences( BitSet set )
    {
        // The set is stored by reference, and its string form is refreshed so the two agree.
        columnPreferences = set;
        columnPrefsStr = set.toString();

    }


    /**
     * Exposes the string form that getColumnPreferences parses.
     */
    public String getDummy()
    {
        return columnPrefsStr;
    }


    public void setDummy( String value )
    {
        columnPrefsStr = value;
    }
    

    /**
     * Returns the monitorPort.
     * @return int
     */
    public int getMonitorPort()
    {
        return monitorPort;
    }

    /**
     * Sets the monitorPort.
     * @param port The monitorPort to set
     */
    public void setMonitorPort( int port )
    {
        this.monitorPort = port;
    }

    /**
     * Returns if the user has admin rights.
     * @return boolean
     */
    public boolean isAdminUser()
    {
        return adminUser;
    }

    /**
     * Sets the adminUser flag.
     * @param admin The adminUser flag to set
     */
    public void setAdminUser( boolean admin )
    {
        this.adminUser = admin;
    }
    

    /**
     * @return the dialupMonitorPort
     */
    public int getDialupMonitorPort() {
        return dialupMonitorPort;
    }
    
    /**
     * @param port Sets the dialupMonitorPort.
     */
    public void setDialupMonitorPort(int port) {
        this.dialupMonitorPort = port;
    }
    
    /**
     * @return the dialupPlaybackPort
     */
    public int getDialupPlaybackPort() {
        return dialupPlaybackPort;
    }
    /**
     * @return the playbackPort
     */
    public int getPlaybackPort() {
        return playbackPort;
    }
    
    /**
     * @param port Sets the dialupPlaybackPort.
     */
    public void setDialupPlaybackPort(int port) {
        this.dialupPlaybackPort = port;
    }
    
    /**
     * @param port Sets the playbackPort.
     */
    public void setPlaybackPort(int port) {
        this.playbackPort = port;
    }

    /**
     * @return the nextProfileID value
     */
    public int getNextTRProfileID() {
        return nextTRProfileID;
    }
    
    /**
     * @return the nextProfileID value and increments it 
     */
    public int getAndIncNextTRProfileID() {
        // Post-increment returns the current value and then advances it, so a field of 0 returns 0
        // and leaves 1.
        return nextTRProfileID++;
    }
    
    
    /**
     * set next profile ID for uniqness
     */
    public void setNextTRProfileID( int id ) {
        // The next call to getAndIncNextTRProfileID returns exactly this value.
        nextTRProfileID = id;
    }
    
    
    private String userName;
    private String password;
    private String language;
    private String dateFormat;
    private Vector trProfiles;
    private Vector resourcePathList;
    private String resourceCD;
    private BitSet columnPreferences;
    /**
     * Text form of the column set as produced by BitSet.toString; getColumnPreferences reads this,
     * not columnPreferences.
     */
    private String columnPrefsStr;
    
    private int monitorPort;
    private int dialupMonitorPort;
    private int playbackPort;
    private int dialupPlaybackPort;

    private int nextTRProfileID = 0; // used for uniq ID pro user
    
    boolean adminUser; // Does this user need admin rights ?

    /**
     * Index 0 is used as DEFAULT_DATE_FORMAT.
     */
    public final static String[] supportedDateFormat = {
        "dd MMM, yyyy", "dd mm, yyyy"
    };

    public final static String DEFAULT_USER = "";


    public final static String DEFAULT_PASSWORD = "";

    public final static String DEFAULT_LANGUAGE = "English";

    public final static String DEFAULT_DATE_FORMAT = supportedDateFormat[0];

    public final static String DEFAULT_RESOURCE_CD = null;


    /**
     * Port values the full constructor assigns; monitor, playback and their dialup variants are
     * four separate settings.
     */
    public final static int DEFAULT_MONITOR_PORT = 10002;
    public final static int DEFAULT_DIALUP_MONITOR_PORT = 10003;
    
    public final static int DEFAULT_PLAYBACK_PORT = 10001;
    public final static int DEFAULT_DIALUP_PLAYBACK_PORT = 10004;

}
