/*
 * A static registry of map sets held in a WeakCache and keyed by MapSet.getName, which is the
 * provider's path. MapCacheCleaner finds sets by that name and removes them.
 */
package app.landmarks;

public class MapSetRegistry
{
	private static WeakCache cache;
	
	static
	{
		cache = new WeakCache(MapSetRegistry.class.getSimpleName());
	}

	public static MapSet getOrLoad( MapSet mapset )
	{
    	return (MapSet)cache.put( mapset, mapset.getName() );
	}

    public static MapSet get( String name )
    {
    	return (MapSet)cache.get(name);
    }

    public static void remove( MapSet existingMaps )
    {
        cache.remove( existingMaps.getName() );
        
    }

    public static void clear()
    {
        cache.clear();
    }
}
