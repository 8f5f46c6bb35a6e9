// Stand-in for com.android.billingclient.api.PurchasesUpdatedListener (Google Play Billing library).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
	void onPurchasesUpdated(int responseCode, List purchases);
}
