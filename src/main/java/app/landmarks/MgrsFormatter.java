package app.landmarks;

/**
 * Labels MGRS grid lines with the metres inside their 100 km square, as MGRS references give
 * them.
 */
public class MgrsFormatter extends AxisOrder
{
    @Override
    public String getName()
    {
        return "mgrs";
    }

    @Override
    public String formatSingle(double x)
    {
        return Long.toString(Math.floorMod(Math.round(x), 100000L)) + '\u202f' + east;
    }

    @Override
    public String formatCoordinate(double y)
    {
        return Long.toString(Math.floorMod(Math.round(y), 100000L)) + '\u202f' + north;
    }
}
