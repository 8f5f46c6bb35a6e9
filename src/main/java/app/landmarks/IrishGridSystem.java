/*
 * Turns an easting and northing, passed as lon and lat, into one square letter plus offsets within
 * that 100000-unit square. formatPair and createArea share formatAt and differ only in the
 * factory, which gives a string or an area list.
 */
package app.landmarks;

//
// IRISH
//

// Irish systems
public class IrishGridSystem
    extends BaseLocationFormatter
    implements DegreeFormat
{
    /**
     * Indexed by northing square, then easting square: the first row, V to Z, serves northings
     * below 100000, and the last row, A to E, serves northings from 400000.
     */
    public static final char[][] LETTER_GRID =
        {
            {'V', 'W', 'X', 'Y', 'Z'},
            {'Q', 'R', 'S', 'T', 'U'},
            {'L', 'M', 'N', 'O', 'P'},
            {'F', 'G', 'H', 'J', 'K'},
            {'A', 'B', 'C', 'D', 'E'}
        };

    // Constructor
    public IrishGridSystem(PointRect rect)
    {
        super(rect);
    }

    @Override
    public String getName()
    {
        return "irish";
    }

    @Override
    public String formatPair(double lon, double lat)
    {
        return (String) formatAt(new IrishStringFormatter(this), lon, lat);
    }

    @Override
    public AreaList createArea(double lon, double lat)
    {
        return (AreaList) formatAt(new IrishFormatter(this), lon, lat);
    }

    private Object formatAt(ArgumentFactory factory, double lon, double lat)
    {
        Object o;

        // Compute the large square coordinates
        int a100000 = (int) Math.floor(lon / 100000);
        // Math.floor keeps negative values negative, so the check below rejects them instead of
        // truncating them to square 0.
        int b100000 = (int) Math.floor(lat / 100000);

        if (a100000 < 0 || a100000 > 4 ||
            b100000 < 0 || b100000 > 4)
        {
            // Outside valid range for this system
            o = factory.create(null);
        }
        else
        {
            char letter = LETTER_GRID[b100000][a100000];

            // Compute the position within the large square
            int e100000 = (int) Math.floor(lon - a100000 * 100000.0);
            // Example: 234567, 345678 gives squares 2 and 3, letter LETTER_GRID[3][2] = H, and
            // offsets 34567 and 45678.
            int n100000 = (int) Math.floor(lat - b100000 * 100000.0);

            // Return the formatted coordinates
            o = factory.create(Character.toString(letter),
                               formatWithPrecision("" + e100000, 5),
                               formatWithPrecision("" + n100000, 5));
        }

        return o;
    }

    @Override
    public String formatSingle(double lon)
    {
        // Single values are shown as rounded numbers with E or N, not as lettered references.
        return Long.toString(Math.round(lon)) + '\u202f' + 'E';
    }

    @Override
    public String formatCoordinate(double lat)
    {
        return Long.toString(Math.round(lat)) + '\u202f' + 'N';
    }
}
