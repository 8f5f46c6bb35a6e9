/*
 * Adds elevation details to the details menu when it is displayed. register() subscribes to the
 * details-displayed event and close() unsubscribes. When the menu's target is an elevation item,
 * handle() claims the event and fills the menu with a header, a metadata section and, for the DEM
 * item, a resolution drop-down and a folder row. The drop-down writes its choice back to the
 * shared ElevationLayer2 through ElevationSizeClickListener, so this presenter exposes that layer
 * to it.
 */
package app.landmarks;

import android.view.View;
import android.widget.Spinner;

public class ElevationDetailsPresenter implements Closeable2, ActionHandler {
	final ElevationLayer2 layer;
	private final DetailsEventHolder detailsEvents;

	public ElevationDetailsPresenter(final ElevationLayer2 layer, final DetailsEventHolder detailsEvents) {
		this.layer = layer;
		this.detailsEvents = detailsEvents;
	}
	
	public void register() {
		detailsEvents.detailsDisplayedEvent.addListener(this);
	}
	
	@Override
	public void close() {
		detailsEvents.detailsDisplayedEvent.removeListener(this);
	}
	
	@Override
	public boolean handle(final EventSource2 ev, final EventArgs args) {
		if (ev == detailsEvents.detailsDisplayedEvent) {
			final MenuBuilder menu = args.getFirst(MenuBuilder.class);
			// DemMapItem must be tested first. It extends ElevationMapItem, so if the order were
			// swapped, the ElevationMapItem branch would also catch DEM items and they would lose
			// their extra rows.
			if (menu.getTarget() instanceof DemMapItem) {
				populateDemDetails(menu, new ExplorerItemBuilder(menu), (DemMapItem)menu.getTargetOf(DemMapItem.class));
				return true;
			}
			else if (menu.getTarget() instanceof ElevationMapItem) {
				populateMapDetails(menu, new ExplorerItemBuilder(menu), (ElevationMapItem)menu.getTargetOf(ElevationMapItem.class));
				return true;
			}
		}
		// Other events and other targets are left unclaimed so that other listeners can handle
		// them.
		return false;
	}

	private void populateDemDetails(final MenuBuilder menu, final ExplorerItemBuilder builder, final DemMapItem item) {
		builder.setMessage(StringResourceIds.maps_elevation_title, item.getDisplayName());
		builder.createImageItem(item.getIcon());
		
		final LevelBuilder info = menu.sectionRes(StringResourceIds.core_details_category_metadata).setLevelOne();
		info.addRow(StringResourceIds.atk_metadata_name, item.getDisplayName());
		if (item.getSourceText() != null) {
			info.addRow(StringResourceIds.atk_metadata_source, item.getSourceText());
		}
		
		// The resolution drop-down needs a view context, so it is added only when the menu is a
		// DetailsBuilder2. Plain menus get the metadata rows only.
		if (menu instanceof DetailsBuilder2) {
			final DetailsBuilder2 details = (DetailsBuilder2)menu;
			// Each list item's id, 0 to 4, is the value that ElevationSizeClickListener passes to
			// setVisResolution. The row whose id equals the layer's current resolution is drawn
			// bold, so the default of 2 highlights "medium".
			final int visResolution = layer.getVisResolution();
			final DropDownAdapter spinner = new DropDownAdapter(new ItemListAdapter(details.getContext()));
			spinner.addItem(new ListItem(0, ResourceStrings.getString(StringResourceIds.core_utils_size_very_small)).setBold(visResolution == 0));
			spinner.addItem(new ListItem(1, ResourceStrings.getString(StringResourceIds.core_utils_size_small)).setBold(visResolution == 1));
			spinner.addItem(new ListItem(2, ResourceStrings.getString(StringResourceIds.core_utils_size_medium)).setBold(visResolution == 2));
			spinner.addItem(new ListItem(3, ResourceStrings.getString(StringResourceIds.core_utils_size_large)).setBold(visResolution == 3));
			spinner.addItem(new ListItem(4, ResourceStrings.getString(StringResourceIds.core_utils_size_very_large)).setBold(visResolution == 4));
			spinner.setListener(new ElevationSizeClickListener(this, spinner));
			
			final Spinner spinnerView = Services.getRegistry().newSpinner(details.getContext());
			spinner.attachSpinner(spinnerView);
			details.newSectionRes(StringResourceIds.settings_canvas_hres_map_title).addView(Services.getRegistry().wrapInPadded((View)spinnerView), LayoutRules.FILL);
		}
		
		// The folder row is added only when the store reports a directory.
		final String sourceName = item.getSourceName();
		if (sourceName != null) {
			builder.createFolderItem(new FileEntry(sourceName), 1);
		}
	}
	
	private void populateMapDetails(final MenuBuilder menu, final ExplorerItemBuilder builder, final ElevationMapItem item) {
		builder.setMessage(StringResourceIds.maps_elevation_title, item.getDisplayName());
		builder.createImageItem(item.getIcon());
		
		final LevelBuilder info = menu.sectionRes(StringResourceIds.core_details_category_metadata).setLevelOne();
		info.addRow(StringResourceIds.atk_metadata_name, item.getDisplayName());
		if (item.getSourceText() != null) {
			info.addRow(StringResourceIds.atk_metadata_source, item.getSourceText());
		}
	}
}
