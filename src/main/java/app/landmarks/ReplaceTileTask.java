/*
 * Run by MapCanvasView.replaceTile under the write lock. It calls removePaintersExcept with the
 * tile, copies the resulting painters, and refreshes the main map.
 */
package app.landmarks;

import java.util.ArrayList;

class ReplaceTileTask implements Runnable
{
	final MapCanvasView map;
	private final TileLayerSettings tile;
	private final ArrayList list;

	ReplaceTileTask(MapCanvasView map, TileLayerSettings tile, ArrayList list)
	{

		this.map = map;
		this.tile = tile;
		this.list = list;
	}

	@Override
	public void run()
	{
		map.layers.removePaintersExcept(tile);
		map.layers.addPaintersTo(list);
		map.updateMainMap();
	}
}
