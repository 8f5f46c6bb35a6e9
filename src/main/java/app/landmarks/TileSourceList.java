package app.landmarks;

import java.util.ArrayList;

/**
 * Overlay sources in insertion order, duplicates allowed. getSources() returns the live list.
 */
public class TileSourceList
{
	private final ArrayList sources = new ArrayList();

	public void addSource(TileSource3 source)
	{
		sources.add(source);
	}

	public Iterable getSources()
	{
		return sources;
	}
}
