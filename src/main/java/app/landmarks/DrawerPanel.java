package app.landmarks;

/**
 * A toolbar screen whose content is a list view, with an optional navigation drawer beside it.
 */
public abstract class DrawerPanel extends NavigationDrawerContainer {

	public DrawerPanel(UiContext activity) {
		super(activity);
	}

	/**
	 * Chooses whether the drawer is built; must be called before attachListView.
	 */
	protected void setIncludeMenuItems(boolean includeMenuItems) {
		setDrawerEnabled(includeMenuItems);
	}

	protected void attachListView(ExplorerListView listView) {
		setContentView(listView);
	}

	/**
	 * Frees what the panel holds; runs when the screen manager closes the panel.
	 */
	public void release() {
	}

	@Override
	public void clearViews() {
		super.clearViews();
		release();
	}
}
