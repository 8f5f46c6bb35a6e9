/*
 * Event set with three named events: explorer creation, plus the restore and save hooks that
 * PlaceRestorer and PlaceSaver fire.
 */
package app.landmarks;

public class ExplorerEvents extends EventSet
{
	public final CanvasEvent explorerCreated = new CanvasEvent("onExplorerCreated");
	public final CanvasEvent placeRestored = new CanvasEvent("onExplorerPlaceRestored");
	public final CanvasEvent placeSaved = new CanvasEvent("onExplorerPlaceSaved");
	public ExplorerEvents()
	{}
}
