package app.landmarks;

/**
 * Describes a projected coordinate reference system
 */
public interface ProjectedCrs2 extends CoordinateOperation
{
}
