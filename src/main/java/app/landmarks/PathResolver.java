package app.landmarks;

/**
 * Interface for an object that resolves file paths referenced while importing a KML/KMZ file.
 */
public interface PathResolver {
	/**
	 * Resolves a relative file reference against a base directory.
	 */
	public abstract String resolvePath( String baseDir, String relativePath );
	/**
	 * Gets the temporary cache folder to which referenced files can be copied during waypoint parsing.
	 */
	public abstract FileEntry getCacheTarget(String relativePath);
}
