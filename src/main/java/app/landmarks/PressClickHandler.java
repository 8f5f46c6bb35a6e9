package app.landmarks;

/**
 * Every click forwards the editor's current entries to the selection handler; the sender and id
 * are ignored.
 */
class PressClickHandler implements ClickListener {
	final ItemListEditor owner;
	private final SelectionHandler handler;
	
	PressClickHandler(ItemListEditor editor, SelectionHandler selectionHandler) {
		owner = editor;
		handler = selectionHandler;
	}

	@Override
	public void onClick_UIT(Object sender, int what) {
		handler.onEntriesChanged(EntryLists.copyOf(owner.entries));
	}
}
