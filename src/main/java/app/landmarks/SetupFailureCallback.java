/*
 * Base for billing callbacks whose default setup-failure handling only logs the named response
 * code.
 */
package app.landmarks;

public abstract class SetupFailureCallback implements BillingReadyListener
{
	public void onSetupFailed(final UiContext context, int responseCode)
	{
		AppLog.logSilentConcern(this, "onSetupFailed", "IAP setup failed with code " + BillingManager.responseCodeName(responseCode));
	}
}
