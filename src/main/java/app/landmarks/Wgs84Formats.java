package app.landmarks;

/**
 * The built-in WGS84 formats in degrees, in degrees and minutes and in degrees, minutes and
 * seconds. Each reads typed degrees in any of the three forms.
 */
public class Wgs84Formats
{
	public static LocationFormat degreeFormat(String label) throws WktParseException
	{
		return create("Wgs84_Deg", label, new DecimalDegreesSystem());
	}

	public static LocationFormat minuteFormat(String label) throws WktParseException
	{
		return create("Wgs84_Min", label, new DegreesMinutesSystem());
	}

	public static LocationFormat secondFormat(String label) throws WktParseException
	{
		return create("Wgs84_Sec", label, new DegreesMinutesSecondsSystem());
	}

	private static LocationFormat create(String formatId, String label, BaseLocationFormatter formatter) throws WktParseException
	{
		CoordinateOperation crs = CrsRegistry.getCrs("EPSG:4326");
		ParserFactory system = new ParserFactory(formatId, crs, formatter);
		return new LocationFormat(0, formatId, label, null, null, null, system, new DmsParser(system, null));
	}
}
