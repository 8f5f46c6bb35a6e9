package app.landmarks;

import java.io.File;

/**
 * The parsed header of an OziExplorer .map file: its image (data) file, datum, projection and the
 * MMP calibration (image pixels paired with geographic points, solved into a projective
 * transform). OziMapReader fills it.
 */
public class OzfOptions
{
	private File mapFile;
	private File imageFile = null;
	private String imagePath = null;
	private final MapMetadata metadata = new MapMetadata();
	private CoordinateOperation datum = null;
	private CoordinateOperation projection = null;
	private boolean cropped = true;
	// MMP points: in image pixels, and the geographic points they match
	private Polygon borderPolygon = null;
	private Outline borderOutline = null;
	private ProjectiveTransform solver = null;

	public OzfOptions(File mapFile)
	{
		this.mapFile = mapFile;
	}

	public File getFile()
	{
		return mapFile;
	}

	public File getMapFile()
	{
		return mapFile;
	}

	public void setFile(File value)
	{
		mapFile = value;
	}

	/**
	 * Unique per .map file: its absolute path.
	 */
	public String getKey()
	{
		return (mapFile != null) ? mapFile.getAbsolutePath() : null;
	}

	/**
	 * The name line of the .map file, else the file name.
	 */
	public String getName()
	{
		String name = metadata.getString("name");
		if (StringUtils.isEmpty(name) && mapFile != null) name = mapFile.getName();
		return name;
	}

	public String getFormatLabel()
	{
		return "OZF";
	}

	public MapMetadata getMetadata()
	{
		return metadata;
	}

	public MapMetadata getPrefs()
	{
		return metadata;
	}

	public File getDataFile()
	{
		return imageFile;
	}

	public void setDataFile(File value)
	{
		imageFile = value;
	}

	public void setImageFile(File value)
	{
		imageFile = value;
	}

	/**
	 * The image path as written in the .map file (or resolved beside it), found or not.
	 */
	public String getDataFileName()
	{
		return imagePath;
	}

	public void setImagePath(String value)
	{
		imagePath = value;
	}

	public CoordinateOperation getDatum()
	{
		return datum;
	}

	public void setDatum(CoordinateOperation value)
	{
		datum = value;
	}

	public CoordinateOperation getProjection()
	{
		return projection;
	}

	public void setProjection(CoordinateOperation value)
	{
		projection = value;
	}

	public void setCropped(boolean value)
	{
		cropped = value;
	}

	public void setMmpPoints(Polygon pixels, Outline points)
	{
		borderPolygon = pixels;
		borderOutline = points;
	}

	public ProjectiveTransform getSolver()
	{
		return solver;
	}

	public void setSolver(ProjectiveTransform value)
	{
		solver = value;
	}

	/**
	 * True when the map has an MMP border of at least three points and cropping to it is not
	 * turned off (MMPCROP,No).
	 */
	public boolean hasBorder()
	{
		return cropped && borderPolygon != null && borderPolygon.size() >= 3;
	}

	public boolean isClipped()
	{
		return hasBorder();
	}

	public Polygon getBorderPolygon()
	{
		return borderPolygon;
	}

	public Polygon getClipShape()
	{
		return borderPolygon;
	}

	public Outline getBorderOutline()
	{
		return borderOutline;
	}

	/**
	 * A note on a calibration that could not be solved, else null.
	 */
	public String getWarning()
	{
		if (solver == null) return "OZF map '" + getName() + "' has no calibration (4 MMP points are needed)!";
		if (!solver.isValid()) return "OZF map '" + getName() + "' has invalid projective coefficients!";
		return null;
	}

	public String getHeaderText()
	{
		return getWarning();
	}

	/**
	 * The mapping between geographic points and tiles of tileSize pixels cut from the image of
	 * imageSize pixels: tile (0,0) starts at the image's top left corner.
	 */
	public CoordinateOperation createImageTransform(IntPoint imageSize, IntPoint tileSize)
	{
		if (solver == null)
		{
			throw new UsageException(getWarning());
		}
		if (projection != null)
		{
			return new CompositeProjection("EPSG:NONE", null, solver, tileSize, projection);
		}
		return new ProjectiveProjection("EPSG:NONE", null, solver, tileSize);
	}

	public CoordinateOperation buildTransform(IntPoint imageSize, IntPoint tileSize)
	{
		return createImageTransform(imageSize, tileSize);
	}
}
