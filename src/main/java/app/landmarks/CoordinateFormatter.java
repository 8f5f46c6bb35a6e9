package app.landmarks;

/**
 * Writes a point in the location format chosen in the settings, the label of a parsed point.
 */
public class CoordinateFormatter
{
    public static String format(Coordinate point)
    {
        CoordinateSystem system = AppEnvironment.session.getLocation();
        return system != null ? system.formatPoint(point) : point.toString();
    }
}
