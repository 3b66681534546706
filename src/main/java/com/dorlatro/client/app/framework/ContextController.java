/*
 * Implemented by each context; ApplicationFrame alone decides when each callback runs.
 */
package com.dorlatro.client.app.framework;

/**
 * The lifecycle of a context, run by the ApplicationFrame: preInitContext, initContext and
 * postInitContext when it starts (false stops the start), aboutContext from Help -> About, and
 * finiContext when it closes.
 */
public interface ContextController {

	/**
	 * Returning false ends the program before initContext runs.
	 */
	boolean preInitContext();

	boolean initContext();

	/**
	 * ApplicationFrame passes an empty array.
	 */
	void postInitContext(String[] cmdLineArgs);

	/**
	 * Returns true when it has shown the about information.
	 */
	boolean aboutContext();

	void finiContext();
}
