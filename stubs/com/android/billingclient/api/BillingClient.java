// Stand-in for com.android.billingclient.api.BillingClient (Google Play Billing library, not served
// by any registry). There is no store on this machine: connecting succeeds, no product is offered,
// a purchase flow is refused and nothing is owned. Only a test's own call to recordPurchase makes
// a purchase appear in queryPurchases.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

	/** Purchases recorded by tests; the stand-in itself never adds one. */
	private static final List<Purchase> recorded = new ArrayList<>();

	private final PurchasesUpdatedListener listener;
	private boolean ready;

	BillingClient(PurchasesUpdatedListener listener) {
		this.listener = listener;
	}

	public static Builder newBuilder(Context context) {
		return new Builder();
	}

	/** For tests only: marks a purchase as owned, as the store would after payment. */
	public static void recordPurchase(Purchase purchase) {
		synchronized (recorded) {
			recorded.add(purchase);
		}
	}

	/** For tests only: forgets all recorded purchases. */
	public static void clearPurchases() {
		synchronized (recorded) {
			recorded.clear();
		}
	}

	public boolean isReady() {
		return ready;
	}

	public void startConnection(BillingClientStateListener stateListener) {
		ready = true;
		stateListener.onBillingSetupFinished(0);
	}

	/** No product is on sale here: the answer is OK with an empty list. */
	public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
		responseListener.onSkuDetailsResponse(ready ? 0 : -1, new ArrayList<SkuDetails>());
	}

	public Purchase.PurchasesResult queryPurchases(String skuType) {
		if (!ready)
			return new Purchase.PurchasesResult(-1, null);
		final List<Purchase> owned = new ArrayList<>();
		synchronized (recorded) {
			owned.addAll(recorded);
		}
		return new Purchase.PurchasesResult(0, owned);
	}

	/**
	 * Nothing can be paid for: the flow answers ITEM_ALREADY_OWNED (7) for a recorded purchase,
	 * else ITEM_UNAVAILABLE (4), and buys nothing.
	 */
	public int launchBillingFlow(Activity activity, BillingFlowParams params) {
		int code = ready ? 4 : -1;
		synchronized (recorded) {
			for (Purchase purchase : recorded)
				if (ready && params.getSku() != null && params.getSku().equals(purchase.getSku()))
					code = 7;
		}
		if (listener != null)
			listener.onPurchasesUpdated(code, null);
		return code;
	}

	public static final class Builder {
		private PurchasesUpdatedListener listener;

		public Builder setListener(PurchasesUpdatedListener listener) {
			this.listener = listener;
			return this;
		}

		public BillingClient build() {
			return new BillingClient(listener);
		}
	}
}
