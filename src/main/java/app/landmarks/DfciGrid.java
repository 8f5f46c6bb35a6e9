package app.landmarks;

/**
 * The French forest-fire grid (DFCI) on NTF Lambert II etendu: 100 km squares lettered from the
 * origin at 1,500,000 m of northing, 20 km squares and 2 km squares.
 */
public class DfciGrid
{
	private static final PointRect GRID_AREA = new PointRect(0.0, 1500000.0 + 100000.0 * DfciLetters.letters.length,
			100000.0 * DfciLetters.letters.length, 1500000.0);

	public static LocationFormat createDfci(UnloadedFormat def) throws WktParseException
	{
		ParserFactory system = new ParserFactory(def.getFormatId(), CrsRegistry.getCrs("EPSG:27572"), new DfciSystem(GRID_AREA));
		return new LocationFormat(1, def.getFormatId(), def.getLabel(), def.getCrsCode(), def.getExample(), def.getHint(), system, null);
	}
}
