package app.landmarks;

class SaveClickHandler implements ClickListener {
	final ItemListEditor editor;
	private final Session session;
	private final Panel panel;
	private final ValueField positiveAction;
	private final ValueField negativeAction;

	SaveClickHandler(ItemListEditor owner, Session session, Panel panel, ValueField target, ValueField source) {
		editor = owner;
		this.session = session;
		this.panel = panel;
		positiveAction = target;
		negativeAction = source;
	}

	@Override
	public void onClick_UIT(Object sender, int what) {
		// This is read before the panel's entries are replaced, so the test sees the current entry
		// as it was at click time.
		boolean search = session.getSelection().contains(panel.getCurrentEntry());
		panel.setEntries(EntryLists.copyOf(editor.entries));
		// The value is copied only when both fields exist and the current entry is not in the
		// selection.
		if (positiveAction != null && negativeAction != null && !search) {
			positiveAction.setValue(negativeAction.getValue());
		}
	}
}
