/*
 * Opens the search dialog from the tools menu, using the context of the category the entry was
 * added to.
 */
package app.landmarks;

class SearchMenuClickListener implements ClickListener {
	final SearchMenuHook hook;
	private final ToolsCategory item;

	SearchMenuClickListener(SearchMenuHook hook, ToolsCategory item) {
		this.hook = hook;
		this.item = item;
	}

	@Override
	public void onClick_UIT(Object target, int id) {
		hook.search.showSearchDialog(item.getContext());
	}
}
