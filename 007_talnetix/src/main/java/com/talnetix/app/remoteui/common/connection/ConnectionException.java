/*
 * Checked exception whose message describes a failed connect or dial.
 */
package com.talnetix.app.remoteui.common.connection;

public class ConnectionException extends Exception
{
	public ConnectionException(String msg)
	{
		super(msg);
	}
}
