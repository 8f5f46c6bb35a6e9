package app.landmarks;

/**
 * The Irish Grid formats on TM75: with the letter of the 100 km square, or in plain metres.
 */
public class Irish1965Grid
{
	/**
	 * The 500 by 500 km covered by the letter table.
	 */
	private static final PointRect GRID_AREA = new PointRect(0.0, 500000.0, 500000.0, 0.0);

	public static LocationFormat createIrelandLetters(UnloadedFormat def) throws WktParseException
	{
		ParserFactory system = new ParserFactory(def.getFormatId(), CrsRegistry.getCrs("EPSG:29903"), new IrishGridSystem(GRID_AREA));
		return new LocationFormat(1, def.getFormatId(), def.getLabel(), def.getCrsCode(), def.getExample(), def.getHint(), system, new IrishGridParser(system));
	}

	public static LocationFormat createIrelandFigures(UnloadedFormat def) throws WktParseException
	{
		ParserFactory system = new ParserFactory(def.getFormatId(), CrsRegistry.getCrs(def.getCrsCode()), new AxisOrder());
		return new LocationFormat(1, def.getFormatId(), def.getLabel(), def.getCrsCode(), def.getExample(), def.getHint(), system, new GridRefParser(system));
	}
}
