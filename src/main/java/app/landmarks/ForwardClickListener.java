/*
 * Neutral-button handler that FormDialog.configureButtons installs when there is no hidden panel.
 * It calls neutralCallback with the neutral button id instead of going through the main callback.
 */
package app.landmarks;

import android.content.DialogInterface;
import android.view.View;

class ForwardClickListener extends ViewClickListener {
    final FormDialog owner;
	
	ForwardClickListener(FormDialog argOwner,Object task) {
		super(task);
		owner = argOwner;
	}

	@Override
	public void handleClick(View view) {
		owner.neutralCallback.onClick_UIT(owner,DialogInterface.BUTTON_NEUTRAL);
	}	
}
