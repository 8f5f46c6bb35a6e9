package app.landmarks;

public class OfflineWaypointMenu extends LandmarkCreator implements Cancellable, EventListener {
	protected final MenuEvents menuEvents;

	public OfflineWaypointMenu(CoreBuilder paramCoreBuilder, LandmarkExplorer paramLandmarkExplorer, LdkFileActions paramLandmarkManager) {
		this(paramCoreBuilder, paramLandmarkExplorer.getActivity(), paramLandmarkManager, paramLandmarkExplorer.getOptSelection().getEvents(), paramLandmarkExplorer, null);
	}

	public OfflineWaypointMenu(CoreBuilder paramCoreBuilder, LandmarksPlugin paramLandmarksPlugin, LdkFileActions paramLandmarkManager) {
		this(paramCoreBuilder, paramCoreBuilder.getUiContext(), paramLandmarkManager, paramLandmarksPlugin.getCreator().getEvents(), null, paramLandmarksPlugin.getSelector());
	}

	private OfflineWaypointMenu(CoreBuilder paramCoreBuilder, UiContext paramUiContext, LdkFileActions paramLandmarkManager, MenuEvents paramMenuEvents, LandmarkExplorer paramLandmarkExplorer, ExplorerPlaceHolder paramILandmarkLayerProvider) {
		super(paramCoreBuilder, paramUiContext, paramLandmarkManager, paramLandmarkExplorer, paramILandmarkLayerProvider);
		this.menuEvents = paramMenuEvents;
		this.menuEvents.menuDisplayed.addListener(this, 51);
	}

	@Override
	public void cancel() {
		this.menuEvents.menuDisplayed.removeListener(this);
	}

	@Override
	public void onEvent(EventSource2 eventSource, EventArgs paramEventArgs) {
		if (eventSource != this.menuEvents.menuDisplayed) {
			return;
		}
		LandmarkSectionBuilder localOfflineEvent = (LandmarkSectionBuilder)paramEventArgs.getPayload();
		if ((!accept(localOfflineEvent.getSource())) && ((this.panel != null) || (!accept(this.actions.getPrimaryView())))) {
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
