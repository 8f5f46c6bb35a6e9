/*
 * Handles the clipboard dialog's two buttons. Empty clears the clipboard. Paste clears it first,
 * then pastes every resolved pair in items through ClipboardMenu.pasteAll. Other ids are ignored.
 */
package app.landmarks;

import java.util.ArrayList;

class PasteItemListener implements ClickListener {
	
    final ClipboardMenu owner;
    private final ArrayList items;

	PasteItemListener(ClipboardMenu argOwner,ArrayList items) {
		owner = argOwner;
		this.items = items;
	}
	
	@Override
	public void onClick_UIT(Object source, int buttonId) {
		if (buttonId == StringResources.core_button_empty) {
			owner.clipboard.clearContent();
		} else if (buttonId == StringResources.core_button_paste) {
			// clear clipboard
			owner.clipboard.clearContent();
			// perform paste operation
			owner.pasteAll(items);
		}		
	}	
}
