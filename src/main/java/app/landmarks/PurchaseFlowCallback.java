/*
 * Billing-client callback that, once the client is ready, starts the purchase flow for the product
 * it was built with.
 */
package app.landmarks;

class PurchaseFlowCallback extends SetupFailureCallback {
	
	final IapManager manager;
	private final Product product;
	
	PurchaseFlowCallback(IapManager manager, Product product){
		this.manager = manager;
		this.product = product;
	}
	
	@Override
	public void onClientReady(UiContext host, com.android.billingclient.api.BillingClient client){
		this.manager.startPurchaseFlow(client, this.product);
	}
}
