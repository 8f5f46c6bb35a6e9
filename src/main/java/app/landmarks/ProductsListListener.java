/*
 * Handles the SKU details answer: on response code 0 with a non-empty list it copies the prices,
 * otherwise it logs. It then always queries owned purchases with the same client and writes one
 * backup if either step reported a change; for example, updated prices and no purchase change
 * still produce a backup.
 */
package app.landmarks;

import java.util.HashMap;
import java.util.List;

class ProductsListListener implements com.android.billingclient.api.SkuDetailsResponseListener {
	
	final IapManager manager;
	private final UiContext host;
	private final HashMap products;
	private final com.android.billingclient.api.BillingClient client;
	
	ProductsListListener(IapManager manager, UiContext host, HashMap products, com.android.billingclient.api.BillingClient client){
		this.manager = manager;
		this.host = host;
		this.products = products;
		this.client = client;
	}
	
	@Override
	public void onSkuDetailsResponse(int responseCode, List list){
		AppLog.logValue(this, "iap: got an answser...");
		boolean result = false;
		switch(responseCode){
			case 0:
				if(list != null && list.size() > 0){
					if(this.manager.processRemoteProducts(this.host, list, this.products))
						result = true;
				}
				else
					AppLog.logSilentConcern(this, "_doRetrieveRemoteProductsList_AT", "IAP remote list is empty");
				break;
			default:
				AppLog.logSilentConcern(this, "_doRetrieveRemoteProductsList_AT", "IAP remote list failed witch code " + BillingManager.responseCodeName(responseCode));
				break;
		}
		
		// Runs even when the details request failed, so purchases are refreshed whether or not
		// prices arrived.
		if(this.manager.queryPurchases(this.host, this.client, this.products))
			result = true;
		
		if(result)
			this.manager.backupProducts(this.products);
	}
	
}
