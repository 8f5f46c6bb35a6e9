package app.landmarks;

/**
 * Describes a transverse projected coordinate reference system
 */
public interface TransverseCrs extends CoordinateOperation 
{
}
