package app.landmarks;

/**
 * Place provider registered with the explorer in the constructor. DemManager creates it only when
 * no OnlineMapsManager is in the session store.
 */
public class DemLayerFactory implements PlaceProvider
{
	private final DemManager drive;

	/**
	 * Creates a new DemLayerFactory instance
	 *
	 * @param core       Core event source
	 * @param drive      DEM main controller
	 * @param controller Explorer main controller
	 */
	public DemLayerFactory(CoreBuilder core, DemManager drive, ExplorerController controller)
	{
		this.drive = drive;
		controller.addListener(this);
	}

	/**
	 * Retrieves list item priority
	 *
	 * @return List item priority
	 */
	@Override
	public int getPriority()
	{
		return 100;
	}

	/**
	 * Retrieves explorer location provider
	 *
	 * @return Explorer location provider
	 */
	@Override
	public Place getRootPlace()
	{
		// Returns a new place on each call.
		return new DemProvider();
	}

	@Override
	public ViewSource[] getSources(ExplorerHost host)
	{
		// One group holding a single elevation item, whose selection is handled by DemManager.
		final ExplorerGroup group = new ExplorerGroup(host, ResourceStrings.getString(StringResourceIds.maps_elevation_dem));

		group.addItem(new ActionItem(
			ResourceStrings.getString(StringResourceIds.maps_elevation_title), null, drive));
		return new ViewSource[] { group };
	}
}
