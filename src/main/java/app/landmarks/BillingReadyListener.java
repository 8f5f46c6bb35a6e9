/*
 * Single callback that receives a connected billing client together with its context.
 */
package app.landmarks;

import com.android.billingclient.api.BillingClient;

public interface BillingReadyListener
{
	void onClientReady(UiContext context, BillingClient billingClient);
}
