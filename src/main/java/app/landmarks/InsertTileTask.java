/*
 * Run by MapCanvasView.insertTile through runWriteLocked. It moves the painter to the new index,
 * copies the resulting painters into the caller's list, and refreshes the main map.
 */
package app.landmarks;

import java.util.ArrayList;

class InsertTileTask implements Runnable
{
	final MapCanvasView map;
	private final TileLayerSettings tile;
	private final int index;
	private final ArrayList list;

	InsertTileTask(MapCanvasView map, TileLayerSettings tile, int index, ArrayList list)
	{

		this.map = map;
		this.tile = tile;
		this.index = index;
		this.list = list;
	}

	@Override
	public void run()
	{
		map.layers.reorderPainter(tile, index);
		map.layers.addPaintersTo(list);
		map.updateMainMap();
	}
}
