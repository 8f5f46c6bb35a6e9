/*
 * Process-wide static lookup of TileSource3 objects keyed by getId in a WeakCache; registerSource
 * returns the result of its put.
 */
package app.landmarks;

public class TileSourceRegistry
{
	private static WeakCache sources = new WeakCache(TileSourceRegistry.class.getSimpleName());

	public static TileSource3 registerSource(TileSource3 source)
	{
		return (TileSource3)sources.put(source, source.getId());
	}

	public static TileSource3 findSource(String key)
	{
		return (TileSource3)sources.get2(key);
	}

	public static void removeSource(TileSource3 source)
	{
		sources.remove(source.getId());
	}

	public static void clearSources()
	{
		sources.clear();
	}
}
