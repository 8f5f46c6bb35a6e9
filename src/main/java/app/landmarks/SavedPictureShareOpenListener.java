/*
 * Dialog listener for the saved dialog with both actions. It maps BUTTON_NEUTRAL to the share
 * chooser and BUTTON_NEGATIVE to the open chooser, matching the button order set in
 * SavedPictureDialogs.
 */
package app.landmarks;

import android.content.DialogInterface;
import android.content.Intent;

class SavedPictureShareOpenListener extends DialogClickListener
{
	private final Intent shareIntent;
	private final Intent openIntent;

	private final ContextDispatcher host;

	SavedPictureShareOpenListener(Object context, ContextDispatcher host, Intent shareIntent, Intent openIntent) {
		super(context);

		this.host = host;

		this.shareIntent = shareIntent;
		this.openIntent = openIntent;
	}

	@Override
	public void handleClick(DialogInterface dialog, int which) {
		// Any other button, such as OK, starts nothing.
		if(which == DialogInterface.BUTTON_NEUTRAL) {
			IntentHelper.startIntentChooser(host.getContext(), shareIntent, StringResources.core_button_share);
		} else if(which == DialogInterface.BUTTON_NEGATIVE) {
			IntentHelper.startIntentChooser(host.getContext(), openIntent, StringResources.core_button_open);
		}
	}
}
