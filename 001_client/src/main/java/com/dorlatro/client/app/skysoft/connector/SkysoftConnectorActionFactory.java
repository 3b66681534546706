/*
 * Process-wide singleton that hands out the connector's preferences action. The action is built
 * lazily from a controller registered through setController and cached until reset clears both.
 */
package com.dorlatro.client.app.skysoft.connector;

public class SkysoftConnectorActionFactory {
	
	private static SkysoftConnectorActionFactory instance = 
			new SkysoftConnectorActionFactory();
	
	private SkysoftConnectorContextController controller;	
	private FilePreferencesAction filePreferencesAction;

	private SkysoftConnectorActionFactory() {
	}
	
	public static SkysoftConnectorActionFactory getInstance() {
		return instance;
	}
	
	public void setController(SkysoftConnectorContextController controller) {
		this.controller = controller;
	}

	public void reset() {
		controller = null;
		filePreferencesAction = null;
	}
	
	public FilePreferencesAction getFilePreferencesAction() {
		// Returns null until a controller is registered; the first call after that builds the
		// action, and later calls reuse it.
		if(controller == null) {
			return null;
		}
		if(filePreferencesAction == null) {
			filePreferencesAction = new FilePreferencesAction(controller);
		}
		return filePreferencesAction;
	}
}
