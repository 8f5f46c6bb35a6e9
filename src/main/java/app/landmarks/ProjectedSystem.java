/*
 * A CoordinateSystem that also exposes a CoordinateOperation through getDatum.
 */
package app.landmarks;

public interface ProjectedSystem extends CoordinateSystem 
{
	CoordinateOperation getDatum();
}
