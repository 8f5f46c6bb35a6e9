/*
 * Offers waypoint and picture creation in a section whenever a menuDisplayed event fires. The
 * event source is an explorer's selection events or the plugin creator's events, depending on the
 * constructor. The shared private constructor subscribes at priority 51, and cancel()
 * unsubscribes. Items are added when the section source accepts landmarks, or, with no explorer
 * panel, when the primary view does.
 */
package app.landmarks;

public class OfflineWaypointMenu extends LandmarkCreator implements Cancellable, EventListener {
	protected final MenuEvents menuEvents;

	public OfflineWaypointMenu(CoreBuilder core, LandmarkExplorer explorer, LdkFileActions actions) {
		// Explorer variant: the panel is set and there is no place-holder provider, so each
		// creation steps back in the panel afterwards.
		this(core, explorer.getActivity(), actions, explorer.getOptSelection().getEvents(), explorer, null);
	}

	public OfflineWaypointMenu(CoreBuilder core, LandmarksPlugin plugin, LdkFileActions actions) {
		// Plugin variant: there is no panel, and the provider comes from the plugin selector.
		this(core, core.getUiContext(), actions, plugin.getCreator().getEvents(), null, plugin.getSelector());
	}

	private OfflineWaypointMenu(CoreBuilder core, UiContext context, LdkFileActions actions, MenuEvents menuEvents, LandmarkExplorer explorer, ExplorerPlaceHolder provider) {
		super(core, context, actions, explorer, provider);
		this.menuEvents = menuEvents;
		this.menuEvents.menuDisplayed.addListener(this, 51);
	}

	@Override
	public void cancel() {
		this.menuEvents.menuDisplayed.removeListener(this);
	}

	@Override
	public void onEvent(EventSource2 eventSource, EventArgs eventArgs) {
		if (eventSource != this.menuEvents.menuDisplayed) {
			return;
		}
		LandmarkSectionBuilder localOfflineEvent = (LandmarkSectionBuilder)eventArgs.getPayload();
		// Cases: an accepted source adds items. A rejected source with a panel adds nothing. A
		// rejected source without a panel adds items if the primary view accepts, and the storage
		// error otherwise.
		if ((!accept(localOfflineEvent.getSource())) && ((this.panel != null) || (!accept(this.actions.getPrimaryView())))) {
			// Reached only when the source is rejected; with a panel present this check is always
			// false.
			if ((this.panel == null) && (!accept(this.actions.getPrimaryView()))) {
				localOfflineEvent.addItem(StringResourceIds.landmarks_offline_provider_title, ResourceStrings.getString(StringResourceIds.core_toolkit_error_storage_s));
			}
		} else {
			OfflineWaypointClickListener listener = new OfflineWaypointClickListener(this, localOfflineEvent);
			TitledItem actionTitledItem = new TitledItem(StringResourceIds.landmarks_explorer_name_waypoint, StringResourceIds.landmarks_create_waypoint_desc, ResourceHelper.getDrawable(DrawableRes.landmarks_explorer_cell_waypoint_36), listener);
			localOfflineEvent.addItem(StringResourceIds.landmarks_offline_provider_title, actionTitledItem);
			if (this.pictureEnabled) {
				TitledItem pictureTitledItem = new TitledItem(StringResourceIds.landmarks_explorer_name_picture, StringResourceIds.landmarks_create_picture_desc, ResourceHelper.getDrawable(DrawableRes.landmarks_explorer_cell_picture_36), listener);
				localOfflineEvent.addItem(StringResourceIds.landmarks_offline_provider_title, pictureTitledItem);
			}
		}
	}
}
