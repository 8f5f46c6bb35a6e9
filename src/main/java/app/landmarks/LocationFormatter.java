/*
 * Contract for turning coordinates, pairs and single eastings into text and for building areas.
 */
package app.landmarks;

public interface LocationFormatter 
{
	String getName();
    String formatCoordinate(double coordinate);
	String formatPair(double lat, double lon);
	String formatSingle(double easting);
    AreaList createArea(double minLat, double maxLon);
}
