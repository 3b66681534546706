/*
 * Decides whether the product may run. checkLicense reads the licence file, builds the configured
 * subclass by reflection and asks isValid, which accepts the stored string or else asks the server
 * for a trial licence. Subclasses supply the product data that the License4j calls need.
 */
package com.dorlatro.license.l4j;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import license4j.License4j;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The licence of one product, checked through the LICENSE4J library. Subclasses supply the
 * product's id, keys, URLs and codes.
 *
 * ENTRY POINT for the programs: {@link #checkLicense()}. It reads the system properties
 * product.license.class (the subclass to use) and activation.key.appid, which the programs set
 * before calling it, and returns false when the licence is refused; the caller then shows its
 * message and stops.
 */
public abstract class ProductLicense {

	private static Logger logger = LoggerFactory.getLogger(ProductLicense.class);

	public static final String LICENSE_CLASS_PROPERTY = "product.license.class";

	public static final String APP_ID_PROPERTY = "activation.key.appid";

	/** Where the licence string is kept. */
	public static final String LICENSE_FILE = "./etc/license.lic";

	/**
	 * Null when there is no licence file or it could not be read.
	 */
	private String licenseString;

	/**
	 * Subclasses need a public constructor with this single String parameter, because checkLicense
	 * finds it by reflection.
	 */
	public ProductLicense(String licenseString) {
		this.licenseString = licenseString;
	}

	protected abstract String getProductId();

	protected abstract String getProductEncryptionKey();

	protected abstract String getVirtualEncryptionKey();

	protected abstract String getTrialTokenString();

	protected abstract String getTokenActivateUrl();

	protected abstract String getTrialLicenseGenerateUrl();

	protected abstract String getLicenseGenerateUrl();

	protected abstract String getTrialLicenseGenerateSecurityCode();

	protected abstract String getLicenseGenerateSecurityCode();

	/**
	 * True when the stored licence string is valid for this product. Without one, the server is
	 * asked to activate the trial token for the application id, then to generate a trial
	 * licence; a licence it returns must be valid too.
	 */
	public boolean isValid() {
		if (isValid(licenseString)) {
			return true;
		}
		// Null when the property is unset; it is passed on unchanged.
		String appId = System.getProperty(APP_ID_PROPERTY);
		// Tries the trial token first; a null result falls through to generating a trial licence
		// with the security code.
		String activated = License4j.activate(getTokenActivateUrl(), getProductId(), appId,
				getTrialTokenString(), null);
		if (activated == null) {
			activated = License4j.activate(getTrialLicenseGenerateUrl(), getProductId(), appId,
					null, getTrialLicenseGenerateSecurityCode());
		}
		// A licence from the server must pass the same validation as a stored one; null gives
		// false.
		return isValid(activated);
	}

	private boolean isValid(String license) {
		return (license != null) && License4j.validate(license, getProductId(),
				getProductEncryptionKey(), getVirtualEncryptionKey());
	}

	/**
	 * Checks the licence of the product named by the system property product.license.class,
	 * with the licence string from LICENSE_FILE (none if the file is missing). Returns true only
	 * when the licence is valid.
	 */
	public static boolean checkLicense() {
		String className = System.getProperty(LICENSE_CLASS_PROPERTY);
		// Without the class name nothing is checked, and false is returned.
		if (className == null) {
			logger.error("No product licence class set in " + LICENSE_CLASS_PROPERTY);
			return false;
		}
		String license = null;
		Path licenseFile = Paths.get(LICENSE_FILE);
		try {
			if (Files.exists(licenseFile)) {
				// Trimming drops line breaks and spaces around the licence text in the file.
				license = new String(Files.readAllBytes(licenseFile), StandardCharsets.UTF_8).trim();
			}
		} catch (IOException e) {
			// The check goes on with no stored licence, so the server is tried.
			logger.error("Cannot read licence file " + licenseFile, e);
		}
		try {
			// A class that is not a ProductLicense, lacks the String constructor or throws while
			// being built lands in the catch below, giving false.
			ProductLicense pl = (ProductLicense) Class.forName(className)
					.getConstructor(String.class).newInstance(license);
			if (pl.isValid()) {
				return true;
			}
			logger.error("No valid licence for product " + pl.getProductId());
		} catch (ReflectiveOperationException | ClassCastException e) {
			logger.error("Cannot create product licence " + className, e);
		}
		return false;
	}
}
