package app.landmarks;

/**
 * Holds its arguments and refreshes the row's check box and button with them only when the task
 * executes, after the layer has loaded, not when it is built.
 */
class DeferredLoadTask extends AsyncCallback {
	final ExplorerRowView editor;
	private final IconButton item;
	private final BaseTextView items;
	private final LandmarksPlugin session;
	private final MapLayer panel;

	DeferredLoadTask(ExplorerRowView owner, Object sender, IconButton item, BaseTextView items, LandmarksPlugin session, MapLayer panel) {
		super(sender);
		editor = owner;
		this.item = item;
		this.items = items;
		this.session = session;
		this.panel = panel;
	}

	@Override
	public void execute() {
		editor.updateCheckState(item, items, session, panel);
	}
}
