// Stand-in for com.android.billingclient.api.BillingFlowParams (Google Play Billing library).
package com.android.billingclient.api;

/**
 * Holds the product id and type set on its builder, but only the id can be read back.
 */
public class BillingFlowParams {
	private final String sku;
	private final String type;

	BillingFlowParams(String sku, String type) {
		this.sku = sku;
		this.type = type;
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	public String getSku() {
		return sku;
	}

	public static class Builder {
		private String sku;
		private String type;

		public Builder setSku(String sku) {
			this.sku = sku;
			return this;
		}

		public Builder setType(String type) {
			this.type = type;
			return this;
		}

		public BillingFlowParams build() {
			return new BillingFlowParams(sku, type);
		}
	}
}
