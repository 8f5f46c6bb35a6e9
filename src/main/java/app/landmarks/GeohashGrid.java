/*
 * Builds the geohash LocationFormat from an unloaded definition. It pairs a GeohashSystem on
 * EPSG:4326 with a GeohashParser that shares the same system.
 */
package app.landmarks;

/**
 * The geohash location format on WGS84.
 */
public class GeohashGrid
{
	public static LocationFormat createGeohash(UnloadedFormat def) throws WktParseException
	{
		ParserFactory system = new ParserFactory(def.getFormatId(), CrsRegistry.getCrs("EPSG:4326"), new GeohashSystem());
		return new LocationFormat(1, def.getFormatId(), def.getLabel(), def.getCrsCode(), def.getExample(), def.getHint(), system, new GeohashParser(system));
	}
}
