package app.landmarks;

/**
 * Cache of {@link OnboardMapFolder} holders, keyed by their folder path.
 */
public class  OnboardMapCache
{
	/**
	 * Weak cache: a folder can be dropped once it is unreferenced, and a later lookup then returns
	 * null.
	 */
	private static WeakCache cache = new WeakCache( OnboardMapFolder.class.getSimpleName() );
	
	
	/**
	 * Keyed by the normalized path, the same form lookup uses.
	 */
	public static OnboardMapFolder  intern( OnboardMapFolder item )
	{
		return (OnboardMapFolder) cache.put( item, item.getPath() );
	}
	
	public static OnboardMapFolder  lookup( FileEntry folder )
	{
		return (OnboardMapFolder) cache.get2( folder.getNormalizedPath() );
	}
}
