/*
 * Billing-client callback that, once the client is ready, passes the client and the shared
 * products map to IapManager.onClientReady, which starts the price and purchase refresh.
 */
package app.landmarks;

import java.util.HashMap;

class RemoteListCallback extends SetupFailureCallback {
	
	final IapManager manager;
	private final HashMap products;
	
	RemoteListCallback(IapManager manager, HashMap products){
		this.manager = manager;
		this.products = products;
	}
	
	@Override
	public void onClientReady(UiContext host, com.android.billingclient.api.BillingClient client){
		this.manager.onClientReady(host, client, this.products);
	}
}
