package app.landmarks;

/**
 * Formats projected coordinates as bare x then y values.
 */
public class XyAxisOrder extends AxisOrder
{
    @Override
    public String getName()
    {
        return "xy";
    }

    @Override
    public String formatPair(double x, double y)
    {
        return Long.toString(Math.round(x)) + ' ' + Long.toString(Math.round(y));
    }
}
