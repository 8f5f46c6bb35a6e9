/*
 * Handles a pick of one row in the clipboard dialog. The row's DestinationPair holds the picked
 * content and its paste handler. The content is removed from the clipboard, then pasted through
 * ClipboardMenu.pasteItem.
 */
package app.landmarks;

/**
 * The clipboard menu single item listener.
 */
class ClipboardItemSelectedListener implements ItemSelectListener {
	
    final ClipboardMenu owner;
	
	ClipboardItemSelectedListener(ClipboardMenu argOwner) {
		owner = argOwner;
	}

	@Override
	public void onItemSelected_UIT(ActionDialog dialog, ListItem item, int position) {
		if (item.getValue() instanceof DestinationPair) {
			DestinationPair selection = item.getAs(DestinationPair.class);
			Object content = selection.getFirst();
			FileOperationListener listener = (FileOperationListener)selection.getSecond();
			// A whole ClipboardEntry comes from a summarized row of more than 50 items. A single
			// ClipboardContent comes from a per-item row and is wrapped into a ClipboardEntryList
			// first. Values of any other type do nothing.
			if (content instanceof ClipboardEntry) {
				ClipboardEntry entry = (ClipboardEntry)content;
				owner.clipboard.removeContent(entry);
				owner.pasteItem(listener, entry);
			} else if (content instanceof ClipboardContent) {
				ClipboardContent c = (ClipboardContent)content;
				ClipboardEntryList entry = ClipboardEntryList.fromContent(c);
				owner.clipboard.removeContent(c.getValue());
				owner.pasteItem(listener, entry);
			}
		} 
	}
}
