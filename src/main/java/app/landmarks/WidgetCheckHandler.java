package app.landmarks;

class WidgetCheckHandler extends ClickHandler {
	final ExplorerRowView editor;
	private final LandmarksPlugin session;
	private final MapLayer panel;
	private final BaseTextView items;
	private final UiContext context;

	WidgetCheckHandler(ExplorerRowView owner, Object sender, LandmarksPlugin session, MapLayer panel, BaseTextView items, UiContext context) {
		super(sender);
		editor = owner;
		this.session = session;
		this.panel = panel;
		this.items = items;
		this.context = context;
	}

	@Override
	public void handleClick(Object click, int id) {
		// The checked-on icon id toggles the check and any other id loads the layer first. Both
		// paths cast the clicked object to IconButton.
		if (id == DrawableRes.atk_toolkit_widget_check_on_24) {
			editor.toggleCheck(session, panel, (IconButton) click, items);
		} else {
			editor.bindCheckBox(context, session, panel, (IconButton) click, items);
		}
	}
}
