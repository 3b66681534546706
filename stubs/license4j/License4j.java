package license4j;

/**
 * STAND-IN for the LICENSE4J licence library and its licence server (ALGAS), which no package
 * registry serves. It refuses always: no licence string is valid and the server activates nothing.
 */
public final class License4j {

	private License4j() {
	}

	/**
	 * Validates a licence string against the product id and keys. Always false.
	 */
	public static boolean validate(String licenseString, String productId, String productKey,
			String virtualKey) {
		return false;
	}

	/**
	 * Asks the licence server at url for a licence of the product. Always null: refused.
	 */
	public static String activate(String url, String productId, String appId, String token,
			String securityCode) {
		return null;
	}
}
