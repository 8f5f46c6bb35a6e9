package app.landmarks;

/**
 * Holds its arguments and calls ItemListEditor.access$200 with them only when the task executes,
 * not when it is built.
 */
class DeferredLoadTask extends AsyncCallback {
	final ItemListEditor editor;
	private final CheckItem item;
	private final CheckItemAdapter items;
	private final Session session;
	private final Panel panel;

	DeferredLoadTask(ItemListEditor owner, Object sender, CheckItem item, CheckItemAdapter items, Session session, Panel panel) {
		super(sender);
		editor = owner;
		this.item = item;
		this.items = items;
		this.session = session;
		this.panel = panel;
	}

	@Override
	public void execute() {
		ItemListEditor.access$200(editor, item, items, session, panel);
	}
}
