/*
 * ProductLicense.checkLicense reads its license class and app id from system properties. Each
 * product class, set with its app id, must be refused, as must no class at all or a class that is
 * not a license.
 */
package com.dorlatro.license.l4j;

import static org.junit.Assert.assertFalse;

import org.junit.After;
import org.junit.Test;

public class ProductLicenseTest {

	@After
	public void clearProperties() {
		// Clearing both properties keeps one test's values from reaching the next.
		System.clearProperty(ProductLicense.LICENSE_CLASS_PROPERTY);
		System.clearProperty(ProductLicense.APP_ID_PROPERTY);
	}

	@Test
	public void everyProductIsRefused() {
		String[][] products = {
				{ "com.dorlatro.client.app.skysoft.connector.SkysoftConnectorProductLicense", "16" },
				{ "com.dorlatro.client.app.archiver.ArchiverProductLicense", "13" },
				{ "com.dorlatro.client.app.connector.ConnectorProductLicense", "15" } };
		for (String[] p : products) {
			System.setProperty(ProductLicense.LICENSE_CLASS_PROPERTY, p[0]);
			System.setProperty(ProductLicense.APP_ID_PROPERTY, p[1]);
			assertFalse(p[0], ProductLicense.checkLicense());
		}
	}

	@Test
	public void noOrUnknownLicenceClassIsRefused() {
		assertFalse(ProductLicense.checkLicense());
		System.setProperty(ProductLicense.LICENSE_CLASS_PROPERTY, "java.lang.String");
		assertFalse(ProductLicense.checkLicense());
	}
}
