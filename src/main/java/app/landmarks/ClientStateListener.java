/*
 * Receives the outcome of the connection started by BillingManager.runWithClient. Under the
 * manager's lock, it gives the stored client to the callback on code 0 and reports any other code
 * through onSetupFailed.
 */
package app.landmarks;

import com.android.billingclient.api.BillingClientStateListener;

class ClientStateListener implements BillingClientStateListener
{
	final BillingManager manager;
	private final SetupFailureCallback callback;
	private final UiContext activity;

	ClientStateListener(BillingManager manager, final SetupFailureCallback callback, final UiContext activity)
	{
		this.manager = manager;
		this.callback = callback;
		this.activity = activity;
	}

	@Override
	public void onBillingSetupFinished(int billingResponseCode)
	{
		synchronized (this.manager.lock)
		{
			// A null client also counts as a failure, which happens when
			// onBillingServiceDisconnected has already cleared the field.
			if (billingResponseCode == 0 && this.manager.billingClient != null)
			{
				this.callback.onClientReady(this.activity, this.manager.billingClient);
			}
			else
			{
				this.callback.onSetupFailed(this.activity, billingResponseCode);
			}
		}
	}

	@Override
	public void onBillingServiceDisconnected()
	{
		AppLog.logSilentConcern(this, "onBillingServiceDisconnected", "billing client disconnected!");
		// cleanup
		synchronized (this.manager.lock)
		{
			this.manager.billingClient = null;
		}
	}
}
