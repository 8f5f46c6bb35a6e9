/*
 * Makes the given tile the layers' base painter; MapCanvasView.addTile runs it through
 * runWriteLocked, with no event afterwards.
 */
package app.landmarks;

class AddTileTask implements Runnable
{
	final MapCanvasView map;
	private final TileLayerSettings tile;

	AddTileTask(MapCanvasView map, TileLayerSettings tile)
	{
		this.map = map;
		this.tile = tile;
	}

	@Override
	public void run()
	{
		map.layers.setBasePainter(tile);
	}
}
