/*
 * Event channels that LandmarkDecoratorManager fires when layers are shown, hidden or cleared, or
 * when the displayed set changes.
 */
package app.landmarks;

public class LandmarkEvents2 extends EventSet {
	public final CanvasEvent displayCleared = new CanvasEvent("onDisplayCleared");
	public final CanvasEvent displayChanged = new CanvasEvent("onDisplayChanged");
	public final CanvasEvent landmarkDisplayed = new CanvasEvent("onLandmarkDisplayed");
	public final CanvasEvent landmarkUndisplayed = new CanvasEvent("onLandmarkUndisplayed");
}
