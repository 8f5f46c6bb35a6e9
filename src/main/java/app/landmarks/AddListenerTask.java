/*
 * Adds a canvas overlay to the map's layers; MapCanvasView.addListener runs it through the lock's
 * write-locked runner.
 */
package app.landmarks;

class AddListenerTask implements Runnable
{
	final MapCanvasView map;
	private final CanvasTileOverlay listener;

	AddListenerTask(MapCanvasView map, CanvasTileOverlay listener)
	{
		this.map = map;
		this.listener = listener;
	}

	@Override
	public void run()
	{
		map.layers.addLayer(listener);
	}
}
