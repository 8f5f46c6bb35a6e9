/*
 * Run by MapCanvasView.addTiles through runWriteLocked. It adds all tiles as painters from the
 * index on, copies the resulting painters into the caller's list, and refreshes the main map.
 */
package app.landmarks;

import java.util.ArrayList;

class AddTilesTask implements Runnable
{
	final MapCanvasView map;
	private final ArrayList tiles;
	private final int index;
	private final ArrayList list;

	AddTilesTask(MapCanvasView map, ArrayList tiles, int index, ArrayList list)
	{

		this.map = map;
		this.tiles = tiles;
		this.index = index;
		this.list = list;
	}

	@Override
	public void run()
	{
		map.layers.addPainters(tiles, index);
		map.layers.addPaintersTo(list);
		map.updateMainMap();
	}
}
