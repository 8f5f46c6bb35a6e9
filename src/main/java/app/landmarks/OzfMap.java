package app.landmarks;

public class OzfMap extends MapFileLayerBase
{
	/**
	 * Holds the raw read parameters for the OziExplorer map file.
	 */
	protected final OzfOptions dataFile;

	public OzfMap(MapFileLayer factory, MapSource2 source, OzfOptions dataFile)
	{
		super(factory, source);
		this.dataFile = dataFile;
	}

	/**
	 * Returns the parsed .map options, not the image data file.
	 */
	public OzfOptions getDataFile()
	{
		return this.dataFile;
	}
}
