/*
 * Holds an OZF map's header options together with one OzfLevel per image level and the geographic
 * outline the map covers. File, data file, metadata and name are read from and written to the
 * shared OzfOptions, so a change shows in both.
 */
package app.landmarks;

import java.io.File;
import java.util.ArrayList;

/**
 * An OziExplorer map whose image is an OZF2 or OZFX3 file: the .map header and the levels of the
 * image, coarsest first.
 */
public class OzfDocument
{
	private final OzfOptions options;
	private final String formatName;
	private final ArrayList levels = new ArrayList();
	private final ShapeList bounds = new ShapeList();

	public OzfDocument(OzfOptions options, OzfTileProvider image)
	{
		this.options = options;
		this.formatName = image.isCiphered() ? "OZFX3" : "OZF2";
		// The loader sorts the levels by width, coarsest first, so the last is the full-size
		// image. Every level's scale is measured against it.
		IntPoint imageSize = image.getLevel(image.getLevelCount() - 1).size;
		for (int i = 0; i < image.getLevelCount(); i++)
		{
			levels.add(new OzfLevel(options, imageSize, image.getLevel(i)));
		}
		if (options.hasBorder() && options.getBorderOutline() != null)
		{
			bounds.add(options.getBorderOutline());
		}
		else
		{
			// Without a usable MMP border, the map covers the finest level's whole page grid. Page
			// bounds are exclusive, so 10 by 8 pages give the inclusive box (0, 0, 9, 7).
			OzfLevel top = getLevel(levels.size() - 1);
			IntBounds pages = top.getPixelBounds();
			bounds.add(Outline.fromBounds(top.getTransform(), new IntBounds(0, 0, pages.maxX - 1, pages.maxY - 1)));
		}
	}

	public OzfOptions getOptions()
	{
		return options;
	}

	public String getFormatName()
	{
		return formatName;
	}

	public int getLevelCount()
	{
		return levels.size();
	}

	public OzfLevel getLevel(int index)
	{
		return (OzfLevel)levels.get(index);
	}

	public File getFile()
	{
		return options.getFile();
	}

	public void setFile(File value)
	{
		options.setFile(value);
	}

	public File getDataFile()
	{
		return options.getDataFile();
	}

	public void setDataFile(File value)
	{
		options.setDataFile(value);
	}

	public PrefStore getMetadata()
	{
		return options.getMetadata();
	}

	public String getName()
	{
		return options.getName();
	}

	public ShapeList getBounds()
	{
		return bounds;
	}

	public boolean contains(Coordinate point)
	{
		return bounds.allContain(point);
	}
}
