/*
 * Handles purchase updates for a BillingManager. Code 0 shows a success message built from two
 * resource strings, and any other code is logged by name. In both cases a non-null purchase list
 * goes to the manager's IapFeature to refresh products.
 */
package app.landmarks;

import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

class PurchaseUpdateListener implements PurchasesUpdatedListener
{
	final BillingManager manager;

	PurchaseUpdateListener(BillingManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void onPurchasesUpdated(int responseCode, List purchases)
	{
		if (responseCode == 0)
		{
			final String okText = ResourceStrings.getString(StringResourceIds.core_button_purchase) + ": " + ResourceStrings.getString(StringResourceIds.core_toolkit_success);
			Dialogs2.showMessage(this.manager.provider.getActivity(), okText);
		}
		else
		{
			final String failedText = "IAP purchases update failed with code " + BillingManager.responseCodeName(responseCode);
			AppLog.logSilentConcern(this, "onPurchasesUpdated", failedText);
		}

		// forward anyway
		if (purchases != null)
			this.manager.listener.refreshProducts(this.manager.provider.getActivity(), purchases);
	}
}
