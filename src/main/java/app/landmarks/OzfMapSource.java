/*
 * Exposes a parsed OZF document as a map source: it holds one OzfMapLevel for each document level,
 * numbered from 1, while file, metadata and bounds all delegate to the document. Level lookups by
 * index are zero-based into that list, so index 0 holds zoom 1.
 */
package app.landmarks;

import java.io.File;
import java.util.ArrayList;

public class OzfMapSource implements MapSource2
{
	private final OzfDocument mapFile;
	private final ArrayList levels = new ArrayList();
	private final MapMetadata3 properties = new MapMetadata3();

	@Override
	public TileLevel2 getLevel(int index)
	{
		return getLevelAt(index);
	}

	@Override
	public TileLevel2 getMaxLevel()
	{
		return getLastLevel();
	}

	public OzfMapSource(OzfDocument mapFile)
	{
		this.mapFile = mapFile;

		// The format name is shown through a localized "typed file" string.
		properties.putString("map-format",
				ResourceStrings.getString(StringResourceIds.core_explorer_name_file_typed_1p, mapFile.getFormatName()));

		for (int i = 0; i < mapFile.getLevelCount(); i++)
		{
			levels.add(new OzfMapLevel(mapFile, mapFile.getLevel(i), i + 1));
		}
	}

	public OzfDocument getMapFile()
	{
		return mapFile;
	}

	@Override
	public File getFile()
	{
		return mapFile.getFile();
	}

	@Override
	public File getDataFile()
	{
		return mapFile.getDataFile();
	}

	/**
	 * Moving the map file moves the data file reference with it: the data file keeps its name but
	 * takes the new map file's directory, so /a/x.map with data /c/img.ozf2 becomes /a/img.ozf2; a
	 * null file clears the data file.
	 */
	@Override
	public void setFile(File value)
	{
		mapFile.setFile(value);
		if (value != null)
		{
			File dataFile = mapFile.getDataFile();
			if (dataFile != null)
			{
				String fileName = dataFile.getName();
				File target = new File(value.getParentFile().getAbsolutePath() + "/" + fileName);
				mapFile.setDataFile(target);
			}
		}

		else
		{
			mapFile.setDataFile(null);
		}
	}

	@Override
	public MapMetadata3 getProperties()
	{
		return properties;
	}

	@Override
	public PrefStore getMetadata()
	{
		return mapFile.getMetadata();
	}

	@Override
	public String getName()
	{
		return mapFile.getName();
	}

	@Override
	public boolean isOverlay()
	{
		return false;
	}

	@Override
	public int getLevelCount()
	{
		return levels.size();
	}

	public OzfMapLevel getLevelAt(int level)
	{
		return (OzfMapLevel)levels.get(level);
	}

	public OzfMapLevel getLastLevel()
	{
		// Requires at least one level; with none, get(-1) throws IndexOutOfBoundsException.
		return (OzfMapLevel)levels.get(levels.size() - 1);
	}

	@Override
	public ShapeList getBounds()
	{
		return mapFile.getBounds();
	}

	@Override
	public GeoPoint getGeoBounds()
	{
		// The origin of the bounds shape list is what is returned as the geographic bounds.
		return mapFile.getBounds().getOrigin();
	}

	@Override
	public boolean containsTile(Coordinate location)
	{
		return mapFile.contains(location);
	}
}
