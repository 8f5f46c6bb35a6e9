/*
 * Finds the painter for a map source and stores it, possibly null, in slot 0 of the caller's
 * array. setMainMap reads that slot after the read-locked run returns.
 */
package app.landmarks;

class FindTileTask implements Runnable
{
	final MapCanvasView map;
	private final TileLayerSettings[] results;
	private final MapSource mainMap;

	FindTileTask(MapCanvasView map, TileLayerSettings[] results, MapSource mainMap)
	{

		this.map = map;
		this.results = results;
		this.mainMap = mainMap;
	}

	@Override
	public void run()
	{
		results[0] = map.layers.findPainter(mainMap);
	}
}
