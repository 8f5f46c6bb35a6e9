/*
 * Builds the landmark explorer's paste controller, archive file and folder creators, offline
 * waypoint menu, and set, route, area and track creators, and holds them for the explorer's
 * lifetime. It subscribes to the explorer-destroyed event, and when that event arrives closeAll
 * cancels each component; for PasteController that removes its content-request listener.
 */
package app.landmarks;

public class PasteModule implements EventListener
{
	private final LandmarkEventHandler landmarkEvents;

	private final PasteController pasteController;

	private final ArchiveFileCreator fileCreator;

	private final ArchiveFolderCreator folderCreator;

	private final OfflineWaypointMenu offlineWaypointMenu;

	private final SetCreator setCreator;
	private final RouteCreator routeCreator;
	private final AreaCreateItem areaCreator;
	private final TrackCreator trackCreator;

	private final ExplorerDestroyedHandler lifecycle;

	public PasteModule(CoreBuilder builder, LandmarkExplorer explorer, LandmarksPlugin self, LdkFileActions actions)
	{
		this.landmarkEvents = new LandmarkEventHandler(explorer, self, actions);
		this.pasteController = new PasteController(explorer, actions);
		this.fileCreator = new ArchiveFileCreator(explorer, actions);
		this.folderCreator = new ArchiveFolderCreator(explorer, actions);
		this.offlineWaypointMenu = new OfflineWaypointMenu(builder, explorer, actions);
		this.setCreator = new SetCreator(explorer, actions);
		this.routeCreator = new RouteCreator(explorer, actions);
		this.areaCreator = new AreaCreateItem(explorer, actions);
		this.trackCreator = new TrackCreator(explorer, actions);

		this.lifecycle = explorer.getListeners();

		this.lifecycle.explorerDestroyedEvent.addListener(this);
	}

	/**
	 * Cancels all nine components; a component added in the constructor must also be cancelled
	 * here, or it is not cancelled when the explorer is destroyed.
	 */
	private void closeAll()
	{
		landmarkEvents.cancel();
		pasteController.cancel();
		fileCreator.cancel();
		folderCreator.cancel();
		offlineWaypointMenu.cancel();
		setCreator.cancel();
		routeCreator.cancel();
		areaCreator.cancel();
		trackCreator.cancel();
	}

	@Override
	public void onEvent(EventSource2 sender, EventArgs args)
	{
		// Events from any other sender are ignored.
		if(sender == lifecycle.explorerDestroyedEvent)
		{
			AppLog.debugCall(this, "onExplorerDestroyed");
			closeAll();
		}
	}
}
