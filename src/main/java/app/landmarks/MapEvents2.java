/*
 * Named events of the map screen that features subscribe to with a priority. GridFeature, for
 * example, uses beforeMapViewDisplayed to run grid refreshes held back while the map was paused.
 * Each event is created once, with the set.
 */
package app.landmarks;

public class MapEvents2 extends EventSet {
	public final CanvasEvent beforeMapViewDisplayed = new CanvasEvent("beforeMapControlerViewDisplayed_UIT");
	public final CanvasEvent afterMapViewHidden = new CanvasEvent("afterMapControlerViewHidden_UIT");
	public final CanvasEvent mapViewSizeChanged = new CanvasEvent("onMapControlerViewSizeChanged_UIT");
	public final CanvasEvent beforeSideViewDisplayed = new CanvasEvent("beforeSideViewDisplayed");
	public final CanvasEvent afterSideViewRemoved = new CanvasEvent("afterSideViewRemoved");
	public final CanvasEvent offlineModeChanged = new CanvasEvent("onOfflineModeChanged");
	public final CanvasEvent offlineModeChangedAlt = new CanvasEvent("onOfflineModeChanged");
	
	public final CanvasEvent toolsMenuDisplayed = new CanvasEvent("onToolsMenuDisplayed");
}
