/*
 * On any click of the view it is bound to, opens a chooser titled with the open-with label for the
 * intent given at construction. SavedPictureDialogs sets it on the preview image.
 */
package app.landmarks;

import android.content.Intent;
import android.view.View;

class OpenWithClickListener extends ViewClickListener
{
	private final Intent openIntent;

	private final ContextDispatcher host;

	OpenWithClickListener(Object context, ContextDispatcher host, Intent openIntent) {
		super(context);

		this.host = host;

		this.openIntent = openIntent;
	}

	@Override
	public void handleClick(View v) {
		IntentHelper.startIntentChooser(host.getContext(), openIntent, StringResources.core_button_open_with);
	}
}
