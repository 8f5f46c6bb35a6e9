/*
 * Formats a location as an MGRS reference, and as the 100 km square's area through getBounds.
 * formatAt from the base class zones the point and calls formatCell, which hands the pieces to an
 * ArgumentFactory that builds either the text or the area.
 */
package app.landmarks;

// MGRS: UTM zone and band, the letters of the 100 km square and the metres inside it
public class MgrsSystem
    extends AbstractGridSystem
{
    private final String name;

    public MgrsSystem(Ellipsoid ellipsoid)
    {
        this("Mgrs", ellipsoid);
    }

    /**
     * Lets a subclass give its own name, such as a datum-specific format id.
     */
    protected MgrsSystem(String name, Ellipsoid ellipsoid)
    {
        super(ellipsoid);
        this.name = name;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public String formatPoint(Coordinate point)
    {
        return (String) formatAt(
            new ArgumentFactory()
            {
                @Override
                public Object create(String... list)
                {
                    // A null list means the point has no square, shown as "-"; otherwise the six
                    // parts are joined as zone and band, the two square letters, then easting and
                    // northing.
                    return (list == null)
                        ? "-"
                        : (list[0] + list[1] + " " + list[2] + list[3] + " " + list[4] + " " + list[5]);
                }
            },
            point.getLongitudeNoWrap(),
            point.getLatitude());
    }

    @Override
    public AreaList getBounds(Coordinate point)
    {
        return (AreaList) formatAt(
            new MgrsAreaFormatter(),
            point.getLongitudeNoWrap(),
            point.getLatitude());
    }

    // Zone, band, the two square letters, then easting and northing inside the square
    @Override
    protected Object formatCell(ArgumentFactory factory,
                                int zone, char band,
                                double easting, double northing)
    {
        // Example: zone 33, easting 512345.6 and northing 5412345 give e 512346 and n 5412345;
        // letterSet(33) is the third set, index 5 picks 'W'; 54 modulo 20 picks row 'Q'; the
        // remainders are 12346 and 12345.
        long e = Math.round(easting);
        long n = Math.round(northing);
        // Integer division truncates, so an easting below 100 km gives index 0 and one of 900 km
        // or more gives index 9, and both fall outside the letter set.
        char column = MgrsBands.columnLetter(MgrsBands.letterSet(zone), (int) (e / 100000));
        if (column == '\0')
        {
            // Passing null to the varargs parameter hands the factory a null array, which it turns
            // into "-" or an empty result.
            return factory.create(null);
        }
        return factory.create(
            Integer.toString(zone),
            Character.toString(band),
            Character.toString(column),
            Character.toString(MgrsBands.rowLetter((int) (n / 100000) + (zone % 2 == 0 ? 5 : 0))),
            formatDigits(e % 100000),
            formatDigits(n % 100000));
    }

    private static String formatDigits(long value)
    {
        // Pads the remainder to five digits so that, for example, 42 metres reads as 00042.
        return StringUtils.padLeftZeros(Long.toString(value), 5);
    }
}
