package app.landmarks;

/**
 * A WeakCache for the maps of multichannel (multi channel, single file) map files, keyed by their label.
 */
public class  MultichannelFileCache
{
	/**
	 * Weak cache: entries can vanish once nothing else holds the component.
	 */
	private static WeakCache cache = new WeakCache( MultichannelFileCache.class.getSimpleName() );
	
	public static  Labeled  resolve( Labeled comp )
	{
		return (Labeled) cache.put( comp, comp.getLabel() );
	}
	
	public static  Labeled  fetch( String label )
	{
		return (Labeled) cache.get2( label );
	}
	
	/**
	 * Has to be called whenever a file's path changes, as PgdMap.moveTo does, or lookups by the
	 * new path miss.
	 */
	public static  void  updateFile( String oldLabel, String newLabel )
	{
		AppLog.debugValue( MultichannelFileCache.class, "update multichannel files cache: " + oldLabel + " -> " + newLabel );
		cache.rekey( oldLabel, newLabel );
	}
	
	public static  void  evict( String label )
	{
		cache.remove( label );
	}
}
