/*
 * Run by MapCanvasView.addTileAt through runWriteLocked. It adds the tile as a painter at the
 * index, copies the resulting painters into the caller's list, then refreshes the main map.
 */
package app.landmarks;

import java.util.ArrayList;

class AddTileAtTask implements Runnable
{
	final MapCanvasView map;
	private final TileLayerSettings tile;
	private final int index;
	private final ArrayList list;

	AddTileAtTask(MapCanvasView map, TileLayerSettings tile, int index, ArrayList list)
	{

		this.map = map;
		this.tile = tile;
		this.index = index;
		this.list = list;
	}

	@Override
	public void run()
	{
		map.layers.addPainter(tile, index);
		map.layers.addPaintersTo(list);
		map.updateMainMap();
	}
}
