package app.landmarks;

class WidgetCheckHandler extends ClickAdapter {
	final ItemListEditor editor;
	private final Session session;
	private final Panel panel;
	private final CheckItemAdapter items;
	private final UiContext context;

	WidgetCheckHandler(ItemListEditor owner, Object sender, Session session, Panel panel, CheckItemAdapter items, UiContext context) {
		super(sender);
		editor = owner;
		this.session = session;
		this.panel = panel;
		this.items = items;
		this.context = context;
	}

	@Override
	public void handleClick(Object click, int id) {
		// The checked-on icon id takes the access$600 path and any other id takes access$500. Both
		// paths cast the clicked object to CheckItem.
		if (id == DrawableRes.atk_toolkit_widget_check_on_24) {
			ItemListEditor.access$600(editor, session, panel, (CheckItem) click, items);
		} else {
			ItemListEditor.access$500(editor, context, session, panel, (CheckItem) click, items);
		}
	}
}
