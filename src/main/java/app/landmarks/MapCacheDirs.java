package app.landmarks;

/**
 * The folders that hold the tile caches and the previews of a set of online maps. Paths end with
 * a separator, as the file names are appended to them.
 */
public class MapCacheDirs
{
	private final String mapsDir;
	private final String previewsDir;

	public MapCacheDirs(String mapsDir, String previewsDir)
	{
		this.mapsDir = mapsDir;
		this.previewsDir = previewsDir;
	}

	public MapCacheDirs(String dir)
	{
		this(dir, dir);
	}

	public String getMapsDir()
	{
		return mapsDir;
	}

	public String getPreviewsDir()
	{
		return previewsDir;
	}
}
