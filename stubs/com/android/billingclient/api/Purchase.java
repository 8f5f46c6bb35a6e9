// Stand-in for com.android.billingclient.api.Purchase (Google Play Billing library): the store's
// signed JSON receipt of one purchase, read with org.json.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {
	private final String originalJson;
	private final String signature;
	private final JSONObject json;

	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		this.originalJson = jsonPurchaseInfo;
		this.signature = signature;
		this.json = new JSONObject(jsonPurchaseInfo);
	}

	public String getSku() {
		return json.optString("productId", null);
	}

	public String getOrderId() {
		return json.optString("orderId", null);
	}

	public long getPurchaseTime() {
		return json.optLong("purchaseTime");
	}

	public String getOriginalJson() {
		return originalJson;
	}

	public String getSignature() {
		return signature;
	}

	/**
	 * Unlike the library's class, this stub has no getResponseCode, so the stored code cannot be
	 * read back.
	 */
	public static class PurchasesResult {
		private final int responseCode;
		private final List<Purchase> purchases;

		PurchasesResult(int responseCode, List<Purchase> purchases) {
			this.responseCode = responseCode;
			this.purchases = purchases;
		}

		public List<Purchase> getPurchasesList() {
			return purchases;
		}
	}
}
