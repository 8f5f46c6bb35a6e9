package app.landmarks;

/**
 * A coordinate system of longitude and latitude written by one of the degree formats.
 */
public interface GeographicSystem extends CoordinateSystem
{
	AbstractHemisphereCoordinate getFormat();
}
