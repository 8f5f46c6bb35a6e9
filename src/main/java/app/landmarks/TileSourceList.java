/*
 * Holds sources in insertion order with duplicates allowed; getSources returns the backing list
 * itself.
 */
package app.landmarks;

import java.util.ArrayList;

public class TileSourceList
{
	private final ArrayList<TileSource3> sources = new ArrayList<TileSource3>();

	public void addSource(TileSource3 source)
	{
		sources.add(source);
	}

	public Iterable<TileSource3> getSources()
	{
		return sources;
	}
}
