/*
 * Click handler that ignores the clicked object and id and asks the explorer row to open its menu
 * for the layer, details builder and plugin captured at creation.
 */
package app.landmarks;

class OpenMenuHandler extends ClickHandler {
	final ExplorerRowView editor;
	private final MapLayer panel;
	private final DetailsBuilder2 callback;
	private final LandmarksPlugin session;

	OpenMenuHandler(ExplorerRowView owner, Object sender, MapLayer panel, DetailsBuilder2 callback, LandmarksPlugin session) {
		super(sender);
		editor = owner;
		this.panel = panel;
		this.callback = callback;
		this.session = session;
	}

	@Override
	public void handleClick(Object click, int id) {
		editor.openMenu(panel, callback, session);
	}
}
