/*
 * Binds two check items in the options menu to GridFeature. start adds them at positions 110 and
 * 111 and subscribes to beforeSubmenuDisplayed, and stop undoes both, so the two calls go in
 * pairs. Before each display the checks are refreshed from the feature. A click on either item
 * sends both states together.
 */
package app.landmarks;

/**
 * The two grid entries of the maps options menu: each check turns its grid on or off through
 * GridFeature. The secondary grid shows only while a secondary coordinate format is set.
 */
public class GridListener implements ClickListener, EventListener {
	private final GridFeature feature;
	private final MapsMenuModule mapsService;
	private final MenuEvents2 menuEvents;
	private final CheckMenuItem grid1Item;
	private final CheckMenuItem grid2Item;

	public GridListener(CoreBuilder core, GridFeature feature) {
		this.feature = feature;
		this.mapsService = core.getNavigator().findModuleByClass(MapsMenuModule.class);
		this.menuEvents = mapsService.getMainMenu().getListener();
		this.grid1Item = new CheckMenuItem(StringResourceIds.core_submenu_display_grid);
		this.grid2Item = new CheckMenuItem(StringResourceIds.core_submenu_display_secondary_grid);
		grid1Item.setClickListener(this);
		grid2Item.setClickListener(this);
	}

	public void start() {
		mapsService.getMainMenu().getOptionsMenu().addItem(grid1Item, 110);
		mapsService.getMainMenu().getOptionsMenu().addItem(grid2Item, 111);
		menuEvents.beforeSubmenuDisplayed.addListener(this);
	}

	public void stop() {
		mapsService.getMainMenu().getOptionsMenu().removeItem(grid1Item);
		mapsService.getMainMenu().getOptionsMenu().removeItem(grid2Item);
		menuEvents.beforeSubmenuDisplayed.removeListener(this);
	}

	@Override
	public void onClick_UIT(Object sender, int actionId) {
		if (sender == grid1Item || sender == grid2Item) {
			// Both checks are passed together, so toggling one keeps the other's current state.
			// This relies on onEvent having refreshed both items before the menu was shown.
			feature.setGrids(grid1Item.isChecked(), grid2Item.isChecked());
		}
	}

	@Override
	public void onEvent(EventSource2 source, EventArgs args) {
		if (source == menuEvents.beforeSubmenuDisplayed) {
			grid1Item.setChecked(feature.isCanvasGrid1On());
			grid2Item.setChecked(feature.isCanvasGrid2On());
			grid2Item.withVisible(AppEnvironment.session.hasLocationAlt());
		}
	}
}
