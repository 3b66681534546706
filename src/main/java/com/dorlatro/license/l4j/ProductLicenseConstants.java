/*
 * Holds the base URL used to build licence server URLs; the private constructor prevents
 * instances.
 */
package com.dorlatro.license.l4j;

/**
 * Constants shared by the product licences.
 */
public final class ProductLicenseConstants {

	/**
	 * Base URL of the licence activation and generation server; it points at this machine, where
	 * the server is a stand-in that refuses.
	 */
	public static final String ALGAS_BASE_URL = "http://127.0.0.1/algas";

	private ProductLicenseConstants() {
	}
}
