/*
 * Adds no keys or defaults of its own to ApplicationProperties and reads the named file as soon as
 * it is built.
 */
package com.dorlatro.client.app.connector;

import com.dorlatro.config.ApplicationProperties;

/**
 * The connector service's settings file: connector.init (the service runs only once it is not
 * "yes"), connector.db.name/host/port/user/password and connector.email.host/user/password
 * (passwords encrypted). The constructor loads the named file immediately.
 */
public class ConnectorProperties extends ApplicationProperties {

	private static final long serialVersionUID = 4931645238213337740L;

	public ConnectorProperties(String fileName) {
		super(fileName);
		load();
	}
}
