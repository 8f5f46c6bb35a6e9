package app.landmarks;

/**
 * Describes a grid coordinate reference system
 */
public interface GridCrs extends CoordinateOperation 
{
}
