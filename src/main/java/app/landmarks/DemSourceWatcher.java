package app.landmarks;

/**
 * Used when online maps are present. It adds the elevation item to the online maps drawer and
 * refreshes DemManager when a DemProvider place becomes current.
 */
public class DemSourceWatcher implements EventListener
{
	private final DemManager manager;
	private final ExplorerDestroyedHandler destroyed;
	private final PlaceEvents placeEvents;
	private final DrawerFilledEvents drawerEvents;

	/**
	 * Creates a new DemSourceWatcher instance
	 *
	 * @param core       Core event source
	 * @param onlineMaps Online maps layer controller
	 * @param drive      DEM main controller
	 * @param controller Explorer main controller
	 */
	public DemSourceWatcher(CoreBuilder core, OnlineMapsManager onlineMaps,
							DemManager drive, ExplorerController controller)
	{
		manager = drive;
		destroyed = controller.getListeners();
		destroyed.explorerDestroyedEvent.addListener(this);
		placeEvents = controller.getContent().getEvents();
		// Subscribed with the same priority 70 that DemManager uses for placeChanged.
		placeEvents.placeChanged.addListener(this, 70);
		drawerEvents = onlineMaps.getListeners();
		drawerEvents.onExplorerDrawerFilled.addListener(this);
	}

	private void stopWatching()
	{
		// All three subscriptions must go, or the event sources keep this watcher reachable after
		// the explorer is destroyed.
		destroyed.explorerDestroyedEvent.removeListener(this);
		placeEvents.placeChanged.removeListener(this);
		drawerEvents.onExplorerDrawerFilled.removeListener(this);
	}

	@Override
	public void onEvent(EventSource2 source, EventArgs args)
	{
		// The drawer branch adds one elevation item to each filled drawer group, with DemManager
		// as its action handler.
		if (source == placeEvents.placeChanged)
		{
			if (args.getValue() instanceof DemProvider)
				manager.refresh();
		}
		else if (source == destroyed.explorerDestroyedEvent)
			stopWatching();
		else if (source == drawerEvents.onExplorerDrawerFilled)
		{
			args.getArg(ExplorerGroup.class).addItem(
				new ActionItem(ResourceStrings.getString(StringResourceIds.maps_elevation_title),
					null, manager));
		}
	}
}
