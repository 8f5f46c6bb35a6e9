/*
 * Handler for the buttons of the empty-clipboard dialog. When the received id equals the
 * empty-button resource, all clipboard content is cleared. Other ids are ignored.
 */
package app.landmarks;

class ClearClipboardListener implements ClickListener {
	
    final ClipboardMenu owner;

	ClearClipboardListener(ClipboardMenu argOwner) {
		owner = argOwner;
	}

	@Override
	public void onClick_UIT(Object source, int buttonId) {
		if (buttonId == StringResources.core_button_empty) {
			owner.clipboard.clearContent();
		}
	}
	
}
