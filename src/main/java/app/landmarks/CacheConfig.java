package app.landmarks;

/**
 * The two files of a tile cache (index and data) and the name logged for it.
 */
public interface CacheConfig
{
	String getIndexPath();

	String getDataPath();

	String getPreviewPath();

	String getName();
}
