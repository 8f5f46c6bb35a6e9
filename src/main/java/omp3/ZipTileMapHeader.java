package omp3;

import app.landmarks.*;

import java.io.File;

/**
 * Header of a zipped tile map: the levels found, the tile layout ("XYZ/<z>/<x>/<y><ext>" with
 * rows from the top, or "TMS/..." with rows from the bottom) and the tiles' image extension.
 */
public class ZipTileMapHeader extends TiledMapSource
{
public static final int FORMAT_UNKNOWN = 0;
public static final int FORMAT_XYZ = 1;
public static final int FORMAT_TMS = 2;

private int format = FORMAT_UNKNOWN;
private String imageExtension = "";


public ZipTileMapHeader(File file, String formatName)
{
	super(file, formatName);
}

public int getFormat()
{
	return format;
}

public void setFormat(int value)
{
	format = value;
}

public boolean isSupportedFormat()
{
	return (format == FORMAT_XYZ) || (format == FORMAT_TMS);
}

public boolean isTmsFormat()
{
	return format == FORMAT_TMS;
}

/**
 * The top folder of the tiles in the archive.
 */
public String getCoordinateSystem()
{
	return isTmsFormat() ? "TMS" : "XYZ";
}

public String getImageExtension()
{
	return imageExtension;
}

public void setImageExtension(String value)
{
	imageExtension = (value != null) ? value : "";
}
}
