package app.landmarks;

//
// Taiwan TPC
//

// Taiwan TPC system
public abstract class TaiwanTpcSystem
    extends BaseLocationFormatter
    implements DegreeFormat
{
    // Constructor
    public TaiwanTpcSystem(PointRect rect)
    {
        super(rect);
    }

    // Format the area coordinate
    protected Object formatTpc(ArgumentFactory factory,
                               char b,
                               int easting,
                               int northing,
                               int ei,
                               int ni)
    {
        // Compute the quadrant coordinates
        int e10 = easting - 80000 * ei;
        // Quadrant origins step by 80000 east and 50000 north, so ei and ni select the quadrant.
        int n10 =  northing - 50000 * ni;

        // Compute the quadrangle coordinates
        int a800 = e10 / 800;
        // Quadrangles are 800 by 500 units. For example, easting 81234 with ei 1 gives e10 1234,
        // quadrangle 1 and remainder 434.
        int b500 = n10 / 500;

        // Compute the position within the quadrangle
        int e800 = e10 - 800 * a800;
        int n500 = n10 - 500 * b500;

        Object o;

        // Compute the tile coordinates
        int ce100 = e800 / 100;
        int cn100 = n500 / 100;

        // A quadrangle holds 8 tiles across and 5 up, lettered from A. Any other tile index yields
        // the null list.
        if (ce100 < 0 || ce100 >= 8 ||
            cn100 < 0 || cn100 >= 5)
        {
            // Outside valid range for a tile
            o = factory.create(null);
        }
        else
        {
            // Compute the position within the tile
            int e100 = e800 - 100 * ce100;
            int n100 = n500 - 100 * cn100;

            // Compute the square coordinates
            int tde10 = e100 / 10;
            // Continuing the example, remainder 434 gives tile E. The leftover 34 then gives
            // ten-unit digit 3 and unit digit 4.
            int tdn10 = n100 / 10;

            // Return the formatted grid coordinates
            o = factory.create(
                Character.toString(b),
                formatWithPrecision(Integer.toString(a800), 2),
                formatWithPrecision(Integer.toString(b500), 2),
                Character.toString((char) ('A' + ce100)),
                Character.toString((char) ('A' + cn100)),
                Integer.toString(tde10),
                Integer.toString(tdn10),
                Integer.toString(e100 - tde10 * 10),
                Integer.toString(n100 - tdn10 * 10));
        }

        return o;
    }

    @Override
    public String getName()
    {
        return "taiwan_tpc";
    }

    @Override
    public String formatPair(double lon, double lat)
    {
        return (String) formatAt(new TaiwanTpcStringFormatter(this), lon, lat);
    }

    @Override
    public AreaList createArea(double lon, double lat)
    {
        return (AreaList) formatAt(new TaiwanTpcFormatter(this), lon, lat);
    }

    @Override
    public String formatSingle(double lon)
    {
        return Long.toString(Math.round(lon)) + '\u202f' + 'E';
    }

    @Override
    public String formatCoordinate(double lat)
    {
        return Long.toString(Math.round(lat)) + '\u202f' + 'N';
    }

    // Low-level formatter which invokes formatTpc
    protected abstract Object formatAt(ArgumentFactory factory,
                                       double lon,
                                       double lat);
}
