/*
 * Supplies the product-specific values that the ProductLicense base class asks for through its
 * overridden getters: a product id, a key string, a trial token, activation and generation URLs,
 * and security codes. Every getter returns a fixed value, and the license string given to the
 * constructor is passed unchanged to the base class.
 */
package com.dorlatro.client.app.skysoft.connector;

import com.dorlatro.license.l4j.ProductLicense;
import com.dorlatro.license.l4j.ProductLicenseConstants;

public class SkysoftConnectorProductLicense extends ProductLicense {

	public SkysoftConnectorProductLicense(String licenseString) {
		super(licenseString);
	}
	
	@Override
	protected String getProductId() {
		return "TRVR-SKYC-1511850137198";
	}
	
	@Override
	protected String getProductEncryptionKey() {
		return "30820122300d06092a864886f70d01010105000382010f00303032301006072a8648ce3d02002EC311215SHA512withECDSA106052b81040006031e0004230cce0a6a552003c03570dbebac2da6ebddadcbf93ae2cf117c47d4G82010a028201010081fb91ba6938f5797b8a0765b32c5762ec3af26bc21df39de6e4e082a84ed36af09b39865b1c72fa780f5fe025a045b5a78acd2be4ea4e2dea8705939128d092a0513fb8cd8fd728b6f57c8610ca47a3ad7aaa59a1a3db1fb61ae4e003RSA4204813SHA512withRSAf8371984513ed6aaf80a326e98071d34d44baa7e5f16a7c388c9d0557b3e1248207eb332db6b158b739129129dcb2c50789df484aa64da530bedb7a8f172012c379efc7f8c0cd1a3f9c7393bd84762d369fdb18e9003ec80c875d96bda9793beec3d4994c7088b23ec11a997e87b9a10080da579472a0c94a6a3410506af2b61f90b5a54d3a24151e7197e89fdbad2c91bdf72dc06224be5df2e670e3f25a1b3d7282dc10203010001";
	}
	
	@Override
	protected String getVirtualEncryptionKey() {
		// Returns null, so no virtual key is supplied; how that is handled is left to the base
		// class.
		return null;
	}
	
	@Override
	protected String getTrialTokenString() {
		return "TRIAL-TOKEN-PLACEHOLDER";
	}
	
	@Override
	protected String getTokenActivateUrl() {
		// All three URLs share the base constant from ProductLicenseConstants; the trial and full
		// generate URLs differ only in their last path segment.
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

	@Override
	protected String getTrialLicenseGenerateSecurityCode() {
		return "SECURITY-CODE-PLACEHOLDER";
	}
	
	@Override
	protected String getLicenseGenerateSecurityCode() {
		// Returns the same string as the trial security code.
		return "SECURITY-CODE-PLACEHOLDER";
	}
}
