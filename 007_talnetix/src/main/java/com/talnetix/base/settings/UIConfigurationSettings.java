/*
 * Keeps the list of user profiles and the name of the last user touched, and checks logins against
 * them. Profiles are stored in a Vector, and lookups by name scan it in order and take the first
 * exact match. setUserProfile and addUserProfile also update lastUser, which isFirstTimeLoading
 * tests for null. approveUser encrypts the supplied password with SimpleStringEncrypter before
 * comparing, so stored passwords are kept in that encrypted form.
 */
package com.talnetix.base.settings;

import com.talnetix.tech.util.SimpleStringEncrypter;

import java.io.Serializable;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Holds the UIConfiguration settings (i.e. Userprofile(s))
 */
public class UIConfigurationSettings implements Serializable
{
    public UIConfigurationSettings()
    {
        super();
        logger.debug( "Create new UIConfigurationSettings" );
        userProfiles = new Vector();
        // The vector is empty at this point, so setUserProfile finds no matching name and stores
        // nothing. A new instance therefore starts with no profiles and a null lastUser.
        setUserProfile( new UserProfile() );
    }

    public UIConfigurationSettings(UIConfigurationSettings org)
    {
        super();
        
        if (org.lastUser != null)
            this.lastUser = new String(org.lastUser);
        
        // Each profile is copied through its copy constructor, so edits to the copy do not reach
        // the source's profiles.
        this.userProfiles = new Vector(org.userProfiles.size());
        for (int i=0; i<org.userProfiles.size(); i++) {
            this.userProfiles.add(new UserProfile((UserProfile)org.userProfiles.get(i)));
        }
    }
    
    public int getNumberOfUsers() {
    	return userProfiles.size();
    }
    
    public int getNumberAdminUsers() {
    	int adminUsers = 0;
    	for( int i = 0; i < userProfiles.size(); i++) {
    		UserProfile profile = (UserProfile)userProfiles.elementAt(i);
    		if ( profile.isAdminUser() ) {
    			adminUsers++;
    		}
    	}
    	return adminUsers;
    }
    
    public void removeUserProfile( int index ) {
        userProfiles.remove( index );
    }    
    
    /**
     * Gets the userProfiles attribute of the UIConfigurationSettings object
     *
     * @return   The userProfiles value
     */
    public UserProfile[] getUserProfiles()
    {
        logger.debug( "Retrieve user profiles" );
        // The returned array is new, but it holds the same profile objects as the vector.
        UserProfile[] retProfiles = new UserProfile[userProfiles.size()];
        if( userProfiles.size() > 0 )
            userProfiles.copyInto( retProfiles );

        return retProfiles;
    }


    /**
     * Sets the userProfiles attribute of the UIConfigurationSettings object
     *
     * @param newProfiles  The new userProfiles value
     */
    public void setUserProfiles( UserProfile[] newProfiles )
    {
        logger.debug( "Set user profiles " + newProfiles.length );
        // Replaces the whole list; the array's profile objects are stored as they are, not copied.
        userProfiles = new Vector( newProfiles.length );
        for( int i = 0; i < newProfiles.length; i++ )
        {
            userProfiles.addElement( newProfiles[i] );
        }
    }


    /**
     * Gets the userProfile attribute of the UIConfigurationSettings object
     * @param index  the index to use   
     *
     * @return   The userProfile value
     */
    public UserProfile getUserProfile( int index )
    {

        logger.debug( "Get user profile " + index );

        // An index outside the list throws ArrayIndexOutOfBoundsException.
        return ( UserProfile )userProfiles.elementAt( index );
    }

    /**
     * Gets the userProfile attribute of the UIConfigurationSettings object
     * Finds the userProfile for a given name.
     * @param userName  
     *
     * @return   The userProfile value, null is no value found.
     */
    public UserProfile getUserProfile( String userName )
    {

        logger.debug( "Get user profile " + userName );        
        for( int i = 0; i < userProfiles.size(); i++ )
        {
        	UserProfile up = ( UserProfile )userProfiles.get( i );
    		// Case-sensitive match; when names are duplicated, the earliest entry wins.
    		if (up.getUserName().equals( userName ) ) {
    			return up;
    		}
        }
        return null;
    }


    /**
     * Sets the userProfile attribute of the UIConfigurationSettings object
     * This function finds the userprofile for the username specified in the profile
     * and overwrites its.  
     *
     * @param profile  The new userProfile value
     */
    public void setUserProfile( UserProfile profile ) {
        logger.debug( "Set user profile " + profile.getUserName() );

        // Replaces every entry whose name matches. A profile whose name is not already present is
        // not added, and lastUser is left unchanged in that case.
        for( int i = 0; i < userProfiles.size(); i++ )
        {
            UserProfile up = ( UserProfile )userProfiles.get( i );
            if( up.getUserName().equals( profile.getUserName() ) )
            {
                userProfiles.setElementAt( profile, i );
                lastUser = up.getUserName();
                System.out.println( "### Found matching user." );
            }
        }
    }

    /**
     * Adds a UserProfile to the end of the user profiles vector.
     * @param userProfile The userprofile to add
     */
    public void addUserProfile(UserProfile userProfile) {
        logger.debug( "Add new user profile " + userProfile.getUserName() );
        // Appends without checking for an existing name, so a duplicate is shadowed by the earlier
        // entry in name lookups.
        userProfiles.add(userProfile);        
        lastUser = userProfile.getUserName();
    }
    
    /**
     * Determines whether a user name is on the list and the
     * password entered matches the stored one.
     * @param   name of user who logged in.
     * @param   pwd The password.
     */
    public boolean approveUser( String name, String pwd )
    {
        UserProfile userProfile;
        userProfile = getUserProfile( name );
        logger.debug( "Approve user " + name );
        // stored password is encrypted
        if (userProfile != null && userProfile.getPassword().equals( SimpleStringEncrypter.getInstance().encrypt( pwd ) ) ) {
            System.out.println( "SUCCESSFUL" );
        	return true;
        }
        // not found
        System.out.println( "FAILED" );
        return false;
    }

    public String getLastUser() {
    	logger.debug( "Get last user" );
        return lastUser;
    }

    public void setLastUser( String name ) {
    	logger.debug( "Set last user" );
        lastUser = name;
    }

    public boolean isFirstTimeLoading() {
    	logger.debug( "Is first time loading" );
        // Stays true until addUserProfile, a matching setUserProfile or setLastUser supplies a
        // name.
        return lastUser == null;
    }
    
    public String toString() {
    	StringBuffer buf = new StringBuffer();
    	buf.append( "UIConfigurationSettings : " );
        for( int i = 0; i < userProfiles.size(); i++ )
        {
            UserProfile up = ( UserProfile )userProfiles.get( i );
            if (up != null)
            	buf.append( "\nUser "+ i +" *** " + up.toString() );
        }	
        return buf.toString();
    }
    
    public static void main( String args[] ) {
    	// Fetches the settings through RemoteUIDB and prints every profile.
    	UIConfigurationSettings uc = RemoteUIDB.getInstance().getUIConfigurationSettings();
    	System.out.println( uc.toString() );
    }

    private static Logger logger = Logger.getLogger( "com.talnetix.base.settings" );

    private Vector userProfiles;
    private String lastUser;
}
