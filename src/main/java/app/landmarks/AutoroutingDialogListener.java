package app.landmarks;

import android.content.DialogInterface;

/**
 * Handles the autorouting dialog, which stores the new track on disk.
 */
class AutoroutingDialogListener implements ClickListener {
	final AutoroutingCreator owner;

	AutoroutingDialogListener(AutoroutingCreator owner) {
		this.owner = owner;
	}

	@Override
	public void onClick_UIT(Object actionHandle, int buttonPressed) {
		// Only the positive button on a RouteEditor handle saves. Cancel, other buttons and other
		// handles do nothing.
		if (buttonPressed == DialogInterface.BUTTON_POSITIVE && (actionHandle instanceof RouteEditor))
			owner.handleSelection((RouteEditor)actionHandle);
	}
}
