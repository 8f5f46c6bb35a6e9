/*
 * Adds waypoint and picture creation items to a section each time the creator's export-menu event
 * fires, subscribed at priority 51. If neither the section's source nor the primary view accepts
 * landmarks, it adds only a storage error text. Otherwise one shared click listener handles both
 * items, and the picture item appears only when a camera was found.
 */
package app.landmarks;

public class OfflineCreateMenu extends LandmarkCreator implements EventListener {
	private final LandmarkCreatorEvents events;

	public OfflineCreateMenu(CoreBuilder core, LandmarksPlugin plugin, LdkFileActions actions) {
		super(core, core.getUiContext(), actions, null, plugin.getSelector());
		this.events = plugin.getCreator().getEvents();
		this.events.exportMenuDisplayed.addListener(this, 51);
	}

	@Override
	public void onEvent(EventSource2 eventSource, EventArgs eventArgs) {
		if (eventSource == this.events.exportMenuDisplayed) {
			LandmarkSectionBuilder offlineEvent = (LandmarkSectionBuilder)eventArgs.getPayload();
			if ((!accept(offlineEvent.getSource())) && (!accept(this.actions.getPrimaryView())))
				offlineEvent.addItem(StringResourceIds.landmarks_offline_provider_title, ResourceStrings.getString(StringResourceIds.core_toolkit_error_storage_s));
			else {
				// The location is captured now, so a later click creates at this point even if the
				// section's location changes.
				final Coordinate location = offlineEvent.getLocation();
				OfflineCreateClickListener localOfflineCreateClickListener = new OfflineCreateClickListener(this, offlineEvent, location);
				TitledItem actionTitledItem = new TitledItem(StringResourceIds.landmarks_explorer_name_waypoint, StringResourceIds.landmarks_create_waypoint_desc, ResourceHelper.getDrawable(DrawableRes.landmarks_explorer_cell_waypoint_36), localOfflineCreateClickListener);
				offlineEvent.addItem(StringResourceIds.landmarks_offline_provider_title, actionTitledItem);
				// pictureEnabled was fixed when this creator was built.
				if (this.pictureEnabled) {
					TitledItem pictureTitledItem = new TitledItem(StringResourceIds.landmarks_explorer_name_picture, StringResourceIds.landmarks_create_picture_desc, ResourceHelper.getDrawable(DrawableRes.landmarks_explorer_cell_picture_36), localOfflineCreateClickListener);
					offlineEvent.addItem(StringResourceIds.landmarks_offline_provider_title, pictureTitledItem);
				}
			}
		}
	}
}
