/*
 * Removes a canvas overlay from the map's layers; MapCanvasView.removeListener runs it through
 * runWriteLocked.
 */
package app.landmarks;

class RemoveListenerTask implements Runnable
{
	final MapCanvasView map;
	private final CanvasTileOverlay listener;

	RemoveListenerTask(MapCanvasView map, CanvasTileOverlay listener)
	{
		this.map = map;
		this.listener = listener;
	}

	@Override
	public void run()
	{
		map.layers.removeLayer(listener);
	}
}
