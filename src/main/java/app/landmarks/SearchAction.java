/*
 * Landmarks menu entry that opens the search dialog in the menu's context and then dismisses the
 * active menu.
 */
package app.landmarks;

public class SearchAction extends IconMenuItem {
	private final SearchPlugin search;

	public SearchAction(SearchPlugin search) {
		super(StringResourceIds.search_title, DrawableRes.app_action_search_24);
		this.search = search;
	}

	@Override
	public void click(MenuPanel menu, MenuItem2 source) {
		search.showSearchDialog(menu.getContext());
		menu.dismissActive();
	}
}
