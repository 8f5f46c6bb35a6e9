/*
 * Run by MapCanvasView.removeTile under the write lock. It removes the painter, copies the
 * remaining painters into the caller's list, and refreshes the main map.
 */
package app.landmarks;

import java.util.ArrayList;

class RemoveTileTask implements Runnable
{
	final MapCanvasView map;
	private final TileLayerSettings tile;
	private final ArrayList list;

	RemoveTileTask(MapCanvasView map, TileLayerSettings tile, ArrayList list)
	{

		this.map = map;
		this.tile = tile;
		this.list = list;
	}

	@Override
	public void run()
	{
		map.layers.removePainter(tile);
		map.layers.addPaintersTo(list);
		map.updateMainMap();
	}
}
