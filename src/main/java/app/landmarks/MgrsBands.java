package app.landmarks;

/**
 * The letters of the MGRS 100 km squares, and the MGRS and USNG location formats.
 */
public class MgrsBands
{
	/**
	 * Column letters: zones 1, 4, 7, ... use the first set, zones 2, 5, 8, ... the second and
	 * zones 3, 6, 9, ... the third.
	 */
	public static final char[][] zoneLetters = {
		"ABCDEFGH".toCharArray(),
		"JKLMNPQR".toCharArray(),
		"STUVWXYZ".toCharArray()
	};

	/**
	 * Row letters, repeating every 2,000 km of northing; even zones start five letters later.
	 */
	public static final char[] bandLetters = "ABCDEFGHJKLMNPQRSTUV".toCharArray();

	public static char[] letterSet(int zone)
	{
		return zoneLetters[(zone + 2) % 3];
	}

	/**
	 * The column letter of the 100 km square with the given easting index (easting / 100 km, 1 to
	 * 8), '\0' outside the zone.
	 */
	public static char columnLetter(char[] set, int index)
	{
		return (index >= 1 && index <= set.length) ? set[index - 1] : '\0';
	}

	/**
	 * The row letter of a northing index (northing / 100 km, plus 5 in even zones).
	 */
	public static char rowLetter(int index)
	{
		index %= bandLetters.length;
		return bandLetters[index < 0 ? index + bandLetters.length : index];
	}

	/**
	 * The easting index of a 100 km square: easting / 100 km.
	 */
	public static int columnIndex(double easting)
	{
		return (int) Math.floor(easting / 100000.0);
	}

	/**
	 * The northing index of a 100 km square as rowLetter takes it: northing / 100 km, plus 5 in
	 * even zones.
	 */
	public static int rowIndex(int zone, double northing)
	{
		return (int) Math.floor(northing / 100000.0) + (zone % 2 == 0 ? 5 : 0);
	}

	/**
	 * The easting and northing metres of the 100 km square with the given column and row indexes.
	 */
	public static PreciseRect cellBounds(int zone, int column, int row, PreciseRect result)
	{
		double south = (row - (zone % 2 == 0 ? 5 : 0)) * 100000.0;
		return result.set(column * 100000.0, south + 100000.0, (column + 1) * 100000.0, south);
	}

	public static LocationFormat createPrinter()
	{
		MgrsSystem system = new MgrsSystem(Ellipsoids.WGS84);
		return new LocationFormat(0, "Mgrs", "MGRS (WGS84)", null, null, null, system, new MgrsParser2(system));
	}

	public static LocationFormat createUsngNad27(UnloadedFormat def) throws WktParseException
	{
		return createWithOperation(def, CrsRegistry.getCrs("EPSG:4267"));
	}

	public static LocationFormat createMgrsEd50(UnloadedFormat def) throws WktParseException
	{
		return createWithOperation(def, CrsRegistry.getCrs("EPSG:4230"));
	}

	private static LocationFormat createWithOperation(UnloadedFormat def, CoordinateOperation crs)
	{
		MgrsSystem system = new MgrsSystemWithOperation(def.getFormatId(), crs);
		MgrsParser2 parser = new MgrsParser2(system);
		parser.setCrs(crs);
		return new LocationFormat(1, def.getFormatId(), def.getLabel(), def.getCrsCode(), def.getExample(), def.getHint(), system, parser);
	}
}
