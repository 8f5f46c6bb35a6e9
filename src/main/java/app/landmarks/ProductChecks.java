package app.landmarks;

/**
 * Checks related to this product/variant
 * 
 */
public class ProductChecks {

	/**
	 * Check if the current product name starts with 'a'.
	 */
	public static boolean isProductPrefixA() {
		String product = AppEnvironment.agent.getProductName();
		// The product name is read from resources on every call. A missing resource yields "?",
		// which matches none of these checks.
		return ((product != null) && (product.length() > 0) && (product
				.charAt(0) == 'a'));
	}

	/**
	 * Check the current product is inside a given set: aq, op, oq, or.
	 */
	public static boolean isProductSetB() {
		String product = AppEnvironment.agent.getProductName();
		// "or" is also in isProductOzOr and "oq" in isProductOsOq, so these checks can overlap.
		return ("aq".equals(product) || "op".equals(product)
				|| "oq".equals(product) || "or".equals(product));
	}

	/**
	 * Check if the current product is ai
	 */
	public static boolean isProductAi() {
		String product = AppEnvironment.agent.getProductName();
		return ("ai".equals(product));
	}

	/**
	 * Check if the current product is oz or or
	 */
	public static boolean isProductOzOr() {
		String product = AppEnvironment.agent.getProductName();
		return ("oz".equals(product) || "or".equals(product));
	}

	/**
	 * Check if the current product is os or oq
	 */
	public static boolean isProductOsOq() {
		String product = AppEnvironment.agent.getProductName();
		return ("os".equals(product) || "oq".equals(product));
	}

}
