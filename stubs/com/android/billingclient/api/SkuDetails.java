// Stand-in for com.android.billingclient.api.SkuDetails (Google Play Billing library): a product's
// store listing as JSON, read with org.json. The stand-in store lists none.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
	private final JSONObject json;

	public SkuDetails(String jsonSkuDetails) throws JSONException {
		this.json = new JSONObject(jsonSkuDetails);
	}

	public String getSku() {
		return json.optString("productId", null);
	}

	public String getPrice() {
		return json.optString("price", null);
	}
}
