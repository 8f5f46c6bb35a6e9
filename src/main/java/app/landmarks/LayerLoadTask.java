/*
 * Run by MapCanvasView.addLayers under the write lock. It restores the layers from the stored
 * preferences, using the map's listeners and the value reader, then copies the resulting painters
 * into the caller's list and refreshes the main map.
 */
package app.landmarks;

import java.util.ArrayList;

class LayerLoadTask implements Runnable
{
	final MapCanvasView map;
	private final PrefStore layer;
	private final ValueStore listener;
	private final ArrayList list;

	LayerLoadTask(MapCanvasView map, PrefStore layer, ValueStore listener, ArrayList list)
	{

		this.map = map;
		this.layer = layer;
		this.listener = listener;
		this.list = list;
	}

	@Override
	public void run()
	{
		map.layers.restore(layer, map.listeners, listener);
		map.layers.addPaintersTo(list);
		map.updateMainMap();
	}
}
