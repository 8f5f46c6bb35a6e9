/*
 * Writes x as the easting and y as the northing, each rounded to whole units and followed by a
 * narrow no-break space and its axis letter. createArea builds the same pair as display items,
 * with the digits shaped by GridDigits(7).
 */
package app.landmarks;

/**
 * Formats projected coordinates as easting then northing, each followed by its axis letter.
 */
public class AxisOrder
    extends BaseLocationFormatter
    implements LocationFormatter
{
    protected final char east;
    protected final char north;

    public AxisOrder()
    {
        this('E', 'N');
    }

    public AxisOrder(char east, char north)
    {
        this.east = east;
        this.north = north;
    }

    @Override
    public String getName()
    {
        return "en";
    }

    @Override
    public String formatPair(double x, double y)
    {
        // Example: formatPair(512345.6, 180020.4) gives "512346 E 180020 N", with a narrow space
        // before each letter and a plain space between the two.
        return formatSingle(x) + ' ' + formatCoordinate(y);
    }

    @Override
    public AreaList createArea(double x, double y)
    {
        return new AreaList(
            new NameList(new GridDigits(7).apply(Long.toString(Math.round(x))), new TextItem("\u202f" + east)),
            new NameList(new GridDigits(7).apply(Long.toString(Math.round(y))), new TextItem("\u202f" + north)));
    }

    @Override
    public String formatSingle(double x)
    {
        return Long.toString(Math.round(x)) + '\u202f' + east;
    }

    @Override
    public String formatCoordinate(double y)
    {
        return Long.toString(Math.round(y)) + '\u202f' + north;
    }
}
