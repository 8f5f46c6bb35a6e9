/*
 * Dialog listener for the open-only saved dialog: the neutral button opens a chooser for the
 * file's view intent, and other buttons start nothing.
 */
package app.landmarks;

import android.content.DialogInterface;
import android.content.Intent;

class SavedPictureOpenListener extends DialogClickListener
{
	private final Intent openIntent;

	private final ContextDispatcher host;

	SavedPictureOpenListener(Object context, ContextDispatcher host, Intent openIntent) {
		super(context);

		this.host = host;

		this.openIntent = openIntent;
	}

	@Override
	public void handleClick(DialogInterface dialog, int which) {
		if(which == DialogInterface.BUTTON_NEUTRAL) {
			IntentHelper.startIntentChooser(host.getContext(), openIntent, StringResources.core_button_open);
		}
	}
}
