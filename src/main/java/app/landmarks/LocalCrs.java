package app.landmarks;

/**
 * Describes a local coordinate reference system
 */
public interface LocalCrs extends CoordinateOperation
{
}
