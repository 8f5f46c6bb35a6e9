package app.landmarks;

/**
 * Describes a conic projected coordinate reference system
 */
public interface ConicCrs extends CoordinateOperation 
{
}
