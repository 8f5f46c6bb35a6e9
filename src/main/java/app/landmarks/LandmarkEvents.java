/*
 * Named event sources that the landmarks plugin and its modules fire and listen on: side view
 * display and its possibility, creator display, menu and exporter requests, direct and postponed
 * save and restore, search and waypoint intents. Each is a final field, so listeners attach to the
 * single instance held by the plugin.
 */
package app.landmarks;

/**
 * Events of the landmarks plugin.
 */
public class LandmarkEvents extends EventDispatcher
{
	public final EventSource2 sideViewDisplayed=new EventSource2("onDisplaySideViewDisplayed");
	public final EventSource2 sideViewDisplayedPossible=new EventSource2("onDisplaySideViewDisplayedPossible");
	public final EventSource2 creatorDisplayed=new EventSource2("onLandmarkCreatorDisplayed");

	public final EventSource2 menuDisplayed=new EventSource2("onLandmarkMenuDisplayed");
	public final EventSource2 exportersRequested=new EventSource2("onLandmarkExportersRequested");

	public final EventSource2 restored=new EventSource2("onLandmarkRestored");
	public final EventSource2 saved=new EventSource2("onLandmarkSaved");
	public final EventSource2 restoredPostponed=new EventSource2("onLandmarkRestoredPostponed");
	public final EventSource2 savedPostponed=new EventSource2("onLandmarkSavedPostponed");
	
	public final EventSource2 searched=new EventSource2("onLandmarkSearched");
	public final EventSource2 waypointIntent=new EventSource2("onLandmarkWaypointIntent");
}
