package app.landmarks;

/**
 * Describes a polar projected coordinate reference system
 */
public interface PolarCrs extends CoordinateOperation 
{
}
