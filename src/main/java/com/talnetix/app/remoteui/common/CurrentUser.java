/*
 * Keeps the logged-in user profile in one static field shared by the whole application;
 * getCurrentUser returns null until setCurrentUser is called, and passing null clears it.
 */
package com.talnetix.app.remoteui.common;

import com.talnetix.base.settings.UserProfile;

/**
 * Holds the user logged in to the remote UI. It is null until the application control has logged
 * a user in.
 */
public class CurrentUser {

	private static UserProfile currentUser;

	public static UserProfile getCurrentUser() {
		return currentUser;
	}

	public static void setCurrentUser(UserProfile user) {
		currentUser = user;
	}
}
