package app.landmarks;

/**
 * Implements elevation layer location selection
 */
public class DemProvider extends BasePlace
{
	/**
	 * Creates a new elevation place
	 */
	public DemProvider()
	{
		// No parent object is passed, and getParent returns null, so this place is always a root.
		super(null);
	}

	@Override
	public String getTitle()
	{
		// The provider title reuses the online maps provider string.
		return ResourceStrings.getString(StringResourceIds.maps_online_provider_title);
	}

	/**
	 * Retrieves this place display label string
	 *
	 * @return This place display label, or "null" if no label is available
	 */
	@Override
	public String getPath()
	{
		return ResourceStrings.getString(StringResourceIds.maps_elevation_title);
	}

	/**
	 * Retrieves this place summary description string
	 *
	 * @return This place summary description, or "null" if no description is available
	 */
	@Override
	public String getKey()
	{
		// The summary is the same string as the label.
		return ResourceStrings.getString(StringResourceIds.maps_elevation_title);
	}

	/**
	 * Indicates whether this place needs to be rebuilt
	 *
	 * @return "True" if this place needs to be rebuilt, or "false" if no child places need to refreshed
	 */
	@Override
	public boolean isDirty()
	{
		// Always reports dirty and refreshing. The list contents come from DemManager.buildHeader
		// when this place becomes current.
		return true;
	}

	/**
	 * Indicates whether this place is refreshing it's data to achieve a dirty state (<see>isDirty</see> == true)
	 *
	 * @return "True" if child places are builder, or "false" if this place is not refreshing it's data
	 */
	@Override
	public boolean isRefreshing()
	{
		return true;
	}

	/**
	 * Indicates whether this place is terminal
	 *
	 * @return "True" if this place is terminal, or "false" if this place may provide child places
	 */
	@Override
	public boolean isTerminal()
	{
		// Terminal yet navigable: it has no child places, and its list is built from header
		// sources.
		return true;
	}

	/**
	 * Indicates whether this place may be navigated
	 *
	 * @return "True" if this place may be navigated, or "false" if this place may not be navigated to
	 */
	@Override
	public boolean isNavigable()
	{
		return true;
	}

	/**
	 * Retrieves parent place
	 *
	 * @return Parent place, or "null" if this place is the root node
	 */
	@Override
	public Place getParent()
	{
		return null;
	}
}
