/*
 * Holds the three landmark lifecycle events, fired after creation, after modification and before
 * deletion.
 */
package app.landmarks;

public class LandmarkEvents3 extends EventSet
{
	public final CanvasEvent afterCreated = new CanvasEvent("afterLandmarkCreated");
	public final CanvasEvent afterModified = new CanvasEvent("afterLandmarkModified");
	public final CanvasEvent beforeDeleted = new CanvasEvent("beforeLandmarkDeleted");
	

	public LandmarkEvents3() { }
}
