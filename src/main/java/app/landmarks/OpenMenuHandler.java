package app.landmarks;

class OpenMenuHandler extends ClickAdapter {
	final ItemListEditor editor;
	private final Panel panel;
	private final TypedItemList callback;
	private final Session session;

	OpenMenuHandler(ItemListEditor owner, Object sender, Panel panel, TypedItemList callback, Session session) {
		super(sender);
		editor = owner;
		this.panel = panel;
		this.callback = callback;
		this.session = session;
	}

	@Override
	public void handleClick(Object click, int id) {
		// The clicked object and id are ignored, so every click opens the same menu for this panel
		// and session.
		editor.openMenu(panel, callback, session);
	}
}
