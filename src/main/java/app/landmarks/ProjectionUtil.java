package app.landmarks;

/**
 * Gauss-Kruger zones of six degrees (SK-42 and SK-95): zone n has its central meridian at
 * 6n - 3 degrees and a false easting of n million plus 500 km.
 */
public class ProjectionUtil
{
	public static TransverseMercator createProjector(Ellipsoid ellipsoid, Ellipsoid datumEllipsoid)
	{
		return new TransverseMercator("GK", "EPSG:NONE", ellipsoid, ProjectionSettings.createDefault());
	}

	public static int zoneNumber(double lon)
	{
		return ((int) Math.floor(lon / 6.0) + 60) % 60 + 1;
	}

	public static void prepareZone(TransverseMercator projector, int zone, double lat)
	{
		setZone(projector, zone, -1);
	}

	/**
	 * Hemisphere 1 takes a false northing of 10,000,000 m, -1 none.
	 */
	public static void setZone(TransverseMercator projector, int zone, int hemisphere)
	{
		double meridian = zone * 6 - 3;
		projector.setFalseOrigin(meridian > 180.0 ? meridian - 360.0 : meridian, 0.0);
		projector.setGridOffsets(zone * 1000000.0 + 500000.0, hemisphere > 0 ? 10000000.0 : 0.0);
	}

	/**
	 * Sheets of the 1:1,000,000 map: 6 degree columns numbered from 1 at 180 W, 4 degree rows
	 * lettered from A at the equator. Their 1:500,000, 1:200,000 and 1:100,000 parts are named
	 * row by row from the north-west corner.
	 */
	public static final String[] SUB_LABELS_2 = { "\u0410", "\u0411", "\u0412", "\u0413" };
	public static final String[] SUB_LABELS_6 = romanNumerals(36);
	public static final String[] SUB_LABELS_12 = numbers(144);

	public static int toCellColumn(double lon)
	{
		return (int) Math.floor((lon + 180.0) / 6.0) + 1;
	}

	/**
	 * Row 0 is 0 to 4 N; southern rows are negative.
	 */
	public static int toCellRow(double lat)
	{
		return (int) Math.floor(lat / 4.0);
	}

	public static PointRect getCell(int column, int row)
	{
		double west = column * 6 - 186;
		return new PointRect(west, row * 4 + 4, west + 6, row * 4);
	}

	/**
	 * Places the projector in the zone of the column's central meridian.
	 */
	public static void updateGrid(TransverseMercator projector, int column, double lat)
	{
		prepareZone(projector, zoneNumber(column * 6 - 183), lat);
	}

	/**
	 * The row letter, A for the rows next to the equator on both sides.
	 */
	public static String formatLatitude(int row)
	{
		return Character.toString((char) ('A' + (row >= 0 ? row : -row - 1)));
	}

	public static String formatLongitude(int column)
	{
		return Integer.toString(column);
	}

	private static String[] romanNumerals(int count)
	{
		final String[] tens = { "", "X", "XX", "XXX" };
		final String[] units = { "", "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX" };
		String[] result = new String[count];
		for (int i = 1; i <= count; i++)
		{
			result[i - 1] = tens[i / 10] + units[i % 10];
		}
		return result;
	}

	private static String[] numbers(int count)
	{
		String[] result = new String[count];
		for (int i = 1; i <= count; i++)
		{
			result[i - 1] = Integer.toString(i);
		}
		return result;
	}

	public static LocationFormat createSk42(UnloadedFormat def) throws WktParseException
	{
		return create(def, CrsRegistry.getCrs("EPSG:4284"));
	}

	public static LocationFormat createSk95(UnloadedFormat def) throws WktParseException
	{
		return create(def, CrsRegistry.getCrs("EPSG:4200"));
	}

	private static LocationFormat create(final UnloadedFormat def, CoordinateOperation crs)
	{
		AbstractProjectedCoordinates system = new AbstractProjectedCoordinates(crs)
		{
			@Override
			public String getName()
			{
				return def.getFormatId();
			}

			@Override
			protected Ellipsoid getEllipsoid()
			{
				return Ellipsoids.getEllipsoid("Krassowsky 1940");
			}
		};
		return new LocationFormat(1, def.getFormatId(), def.getLabel(), def.getCrsCode(), def.getExample(), def.getHint(), system, new ProjectedPointConverter(system));
	}
}
