/*
 * Adds a search entry to the tools menu each time that menu is displayed; tapping the entry opens
 * the plugin's search dialog. It subscribes with priority value 50 and gives the entry weight 49.
 */
package app.landmarks;

public class SearchMenuHook implements EventListener {
	final SearchPlugin search;
	private final MapEvents2 menu;
	
	public SearchMenuHook(CoreBuilder core, SearchPlugin search) {
		this.search = search;
		menu = core.getViewport().getEventHub();
		menu.toolsMenuDisplayed.addListener(this, 50);
	}

	private void addSearchItem(ToolsCategory item) {
		SearchMenuClickListener callback = new SearchMenuClickListener(this, item);
		item.add( new ListItem(StringResourceIds.search_title, DrawableRes.app_action_search_24, callback).setWeight(49) );
	}

	@Override
	public void onEvent(EventSource2 ev, EventArgs e) {
		if (ev == menu.toolsMenuDisplayed) {
			addSearchItem(e.getFirstAs(ToolsCategory.class));
		}
	}
}
