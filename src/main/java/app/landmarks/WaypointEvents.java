/*
 * Named CanvasEvent sources for waypoint target requests and changes and for saving and restoring
 * the auto target selector. LandmarksSubmenu2 listens to afterTargetChanged to refresh its list.
 */
package app.landmarks;

public class WaypointEvents extends EventDispatcher {
    public final CanvasEvent requestWaypointTarget = new CanvasEvent("onRequestWaypointTarget");
    public final CanvasEvent afterTargetChanged = new CanvasEvent("afterTargetChanged_AT");
    public final CanvasEvent afterTargetLocationChanged = new CanvasEvent("afterTargetLocationChanged_AT");
    public final CanvasEvent afterAutoTargetSelectorChanged = new CanvasEvent("afterAutoTargetSelectorChanged_AT");
    public final CanvasEvent autoSelectorSaved = new CanvasEvent("onAutoSelectorSaved");
    public final CanvasEvent autoSelectorRestored = new CanvasEvent("onAutoSelectorRestored");
}
