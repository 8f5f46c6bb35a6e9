package app.landmarks;

/**
 * Interface for an object that can provide a file cache.
 */
public interface PathResolverFactory {
	/**
	 * Gets the relative path to a resource when using the path to the base directory.
	 * @param base the base directory path
	 * @param path the resource path
	 */
	public abstract String resolvePath( String base, String path );
	/**
	 * Gets the cache folder which files can be copied to. 
	 * @return the target folder
	 */
	public abstract FileEntry getCacheTarget();
}
