/*
 * Lets MapCanvasView.addLayer save the layer store together with the map's event listeners while
 * holding the read lock.
 */
package app.landmarks;

class AddLayerTask implements Runnable
{
	final MapCanvasView map;
	private final PrefStore layer;

	AddLayerTask(MapCanvasView map, PrefStore layer)
	{
		this.map = map;
		this.layer = layer;
	}

	@Override
	public void run()
	{
		map.layers.save(layer, map.listeners);
	}
}
