/*
 * Lets a component react once new network settings are in place.
 */
package com.talnetix.app.services;

/**
 * Told by NetworkService after new network settings have been applied and stored.
 */
public interface NetworkSettingsListener {
	void handleNetworkSettingsChanged() throws Exception;
}
