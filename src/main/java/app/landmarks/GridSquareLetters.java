package app.landmarks;

/**
 * The Taiwan Power Company grid (TPCG). Its block letter layout is not held in this program, so
 * the format cannot be built.
 */
public class GridSquareLetters
{
	public static LocationFormat createTpcg(UnloadedFormat def) throws WktParseException
	{
		throw new WktParseException("TPCG block layout unavailable: '" + def.getFormatId() + "'");
	}
}
