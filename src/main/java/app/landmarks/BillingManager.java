/*
 * Keeps one lazily built billing client and hands it to callers once it is connected.
 * runWithClient passes a ready client straight to the callback. Otherwise it builds the client if
 * the field is null, wiring in a PurchaseUpdateListener, and starts a connection whose
 * ClientStateListener later delivers the client or reports the failure code. The lock and the
 * billingClient field are shared with ClientStateListener, which nulls the field on disconnect so
 * the next call rebuilds it.
 */
package app.landmarks;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchasesUpdatedListener;

/** Creates the in-app billing client on demand and guards its use with a lock */
public class BillingManager
{
	final Object lock = new Object();

	BillingClient billingClient = null;

	final CoreBuilder provider;
	final IapFeature listener;

	public BillingManager(CoreBuilder provider, IapFeature feature)
	{
		this.provider = provider;
		this.listener = feature;
	}

	/**
	 * Unknown codes fall through to "?": for example 9 gives "?", while -1 gives
	 * "SERVICE_DISCONNECTED".
	 */
	public static final String responseCodeName(int responseCode)
	{
		switch (responseCode)
		{
			case 0:
				return "OK";
			case 1:
				return "USER_CANCELED";
			case 2:
				return "SERVICE_UNAVAILABLE";
			case 3:
				return "BILLING_UNAVAILABLE";
			case 4:
				return "ITEM_UNAVAILABLE";
			case 5:
				return "DEVELOPER_ERROR";
			case 6:
				return "ERROR";
			case 7:
				return "ITEM_ALREADY_OWNED";
			case 8:
				return "ITEM_NOT_OWNED";
			case -1:
				return "SERVICE_DISCONNECTED";
			case -2:
				return "FEATURE_NOT_SUPPORTED";
			default:
				break;
		}
		return "?";
	}

	public void runWithClient(UiContext cont, SetupFailureCallback callback)
	{
		synchronized (lock)
		{
			if (this.billingClient != null && this.billingClient.isReady())
			{
				// use it directly
				callback.onClientReady(cont, this.billingClient);
			}
			else
			{
				// create it if necessary
				if (this.billingClient == null)
				{
					// build listener and client
					final PurchasesUpdatedListener purchasesUpdatedListener = new PurchaseUpdateListener(this);

					this.billingClient = BillingClient.newBuilder(provider.getContext().getContext())
						.setListener(purchasesUpdatedListener)
						.build();
				}

				// connect, then run the callback
				this.billingClient.startConnection(new ClientStateListener(this, callback, cont));
			}
		}
	}
}
