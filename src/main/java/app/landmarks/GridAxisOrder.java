package app.landmarks;

/**
 * Formats projected coordinates northing first, as grid references are read.
 */
public class GridAxisOrder extends AxisOrder
{
    @Override
    public String getName()
    {
        return "grid";
    }

    @Override
    public String formatPair(double x, double y)
    {
        return formatCoordinate(y) + ' ' + formatSingle(x);
    }

    @Override
    public AreaList createArea(double x, double y)
    {
        AreaList list = super.createArea(x, y);
        list.add(list.remove(0));
        return list;
    }
}
