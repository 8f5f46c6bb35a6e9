package app.landmarks;

/**
 * Holds the tap-related event sources. Each instance owns its own sources, so handlers attach to a
 * specific LocationTapHandler.
 */
public class LocationEvents2 extends EventDispatcher
{
	/**
	 * Fired when the user taps a location on the map; handlers may add
	 * result groups and mark the event as handled.
	 */
	public final EventSource2 locationClicked = new EventSource2("onLocationClicked");
	
	/**
	 * Fired when the tapped area contains the map center.
	 */
	public final EventSource2 centerClicked = new EventSource2("onCenterClicked");
	
	public final EventSource2 centerToolsMenuDisplayed = new EventSource2("onCenterToolsMenuDisplayed");
	
}
