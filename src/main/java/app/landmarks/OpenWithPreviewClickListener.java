/*
 * Any click on the bound view opens an open-with chooser for the stored intent;
 * SavedPictureDialogs binds it to the preview image when only opening is possible.
 */
package app.landmarks;

import android.content.Intent;
import android.view.View;

class OpenWithPreviewClickListener extends ViewClickListener
{
	private final Intent openIntent;

	private final ContextDispatcher host;

	OpenWithPreviewClickListener(Object context, ContextDispatcher host, Intent openIntent) {
		super(context);

		this.host = host;

		this.openIntent = openIntent;
	}

	@Override
	public void handleClick(View v) {
		IntentHelper.startIntentChooser(host.getContext(), openIntent, StringResources.core_button_open_with);
	}
}
