/*
 * Gives the ProductLicense base class the archiver product's identity, keys, activation and
 * licence-generation URLs, and security codes through overrides, each returning a constant.
 */
package com.dorlatro.client.app.archiver;

import com.dorlatro.license.l4j.ProductLicense;
import com.dorlatro.license.l4j.ProductLicenseConstants;

/**
 * Supplies this product's id, key, activation and generation URLs, and security codes to the
 * ProductLicense base class. The values are placeholders: none is known for this product.
 */
public class ArchiverProductLicense extends ProductLicense {

	public ArchiverProductLicense(String licenseString) {
		super(licenseString);
	}

	@Override
	protected String getProductId() {
		return "ARCHIVER-PRODUCT-ID-PLACEHOLDER";
	}

	@Override
	protected String getProductEncryptionKey() {
		return "PRODUCT-KEY-PLACEHOLDER";
	}

	/**
	 * No virtual encryption key is supplied, so the base class receives null.
	 */
	@Override
	protected String getVirtualEncryptionKey() {
		return null;
	}

	@Override
	protected String getTrialTokenString() {
		return "TRIAL-TOKEN-PLACEHOLDER";
	}

	/**
	 * The activation URL and both generation URLs share the ProductLicenseConstants base and
	 * differ only in their path.
	 */
	@Override
	protected String getTokenActivateUrl() {
		return ProductLicenseConstants.ALGAS_BASE_URL + "/autoactivate";
	}

	@Override
	protected String getTrialLicenseGenerateUrl() {
		return ProductLicenseConstants.ALGAS_BASE_URL + "/generate/TRIAL-GENERATE-ID-PLACEHOLDER";
	}

	@Override
	protected String getLicenseGenerateUrl() {
		return ProductLicenseConstants.ALGAS_BASE_URL + "/generate/LICENSE-GENERATE-ID-PLACEHOLDER";
	}

	/**
	 * The trial and full generation calls return the same security code.
	 */
	@Override
	protected String getTrialLicenseGenerateSecurityCode() {
		return "SECURITY-CODE-PLACEHOLDER";
	}

	@Override
	protected String getLicenseGenerateSecurityCode() {
		return "SECURITY-CODE-PLACEHOLDER";
	}
}
