/*
 * Dialog listener for the share-only saved dialog: the neutral button opens a share chooser for
 * the stored intent, and any other button is ignored.
 */
package app.landmarks;

import android.content.DialogInterface;
import android.content.Intent;

class SavedPictureShareListener extends DialogClickListener
{
	private final Intent shareIntent;

	private final ContextDispatcher host;

	SavedPictureShareListener(Object context, ContextDispatcher host, Intent shareIntent) {
		super(context);

		this.host = host;

		this.shareIntent = shareIntent;
	}

	@Override
	public void handleClick(DialogInterface dialog, int which) {
		if(which == DialogInterface.BUTTON_NEUTRAL) {
			IntentHelper.startIntentChooser(host.getContext(), shareIntent, StringResources.core_button_share);
		}
	}
}
