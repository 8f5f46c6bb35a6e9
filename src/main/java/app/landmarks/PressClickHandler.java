package app.landmarks;

/**
 * The "browse" button of an explorer row: every click presses the item with a request from the
 * row's explorer; the sender and id are ignored.
 */
class PressClickHandler implements ClickListener {
	final ExplorerRowView owner;
	private final ItemState handler;
	
	PressClickHandler(ExplorerRowView editor, ItemState selectionHandler) {
		owner = editor;
		handler = selectionHandler;
	}

	@Override
	public void onClick_UIT(Object sender, int what) {
		handler.onPress(OverlayRequest.ofSource(owner.explorer));
	}
}
