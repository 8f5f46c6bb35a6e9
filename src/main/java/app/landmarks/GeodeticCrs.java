package app.landmarks;

/**
 * Describes a geodetic coordinate reference system
 */
public interface GeodeticCrs extends CoordinateOperation 
{
}
