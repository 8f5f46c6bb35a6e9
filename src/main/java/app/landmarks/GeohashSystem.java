package app.landmarks;

//
// Geohashes
//

// Geohash systems
public class GeohashSystem
    extends BaseLocationFormatter
    implements SpecialFormat
{
    /**
     * Characters written when formatting, and the length from which a typed hash is read as a
     * point rather than a cell.
     */
    public static int displayPrecision = 9;
    public static int inputPointPrecision = 9;

    public static void setDisplayPrecision(int p)
    {
        // Twelve characters fill the 60 bits of the interleaved value
        displayPrecision = Math.min(Math.max(p, 1), 12);
    }

    public static void setInputPointPrecision(int p)
    {
        inputPointPrecision = Math.min(Math.max(p, 1), 12);
    }

    @Override
    public String getName()
    {
        return "geohash";
    }

    @Override
    public String formatPair(double lon, double lat)
    {
        lon = MathUtil.normalizeAngle(lon);

        // Latitudes beyond 90 in either direction give "-".
        return ((lat < -90.0 || lat > 90.0)
            ? "-"
            : encodeBase32(interleaveBits(lon, lat)));
    }

    // Create a canonical geohash; the low four bits hold the character count
    private String encodeBase32(long value)
    {
        // Compute the precision
        int precision = (int) (value & 0xfL);

        // Counts outside 1 to 12 give "-". Twelve characters use 60 bits, leaving the low four
        // bits for the count.
        if (precision > 12 || precision < 1)
        {
            return "-";
        }

        char[] hash = new char[precision];

        for (int i = 0; i < precision; ++i)
        {
            // Each character takes the top five bits, and the value is then shifted to bring up
            // the next five.
            hash[i] = "0123456789bcdefghjkmnpqrstuvwxyz".charAt((int) (value >>> (Long.SIZE - 5)));
            value <<= 5;
        }

        return new String(hash);
    }

    // Interleave longitude and latitude bits from the top bit down,
    // keeping the precision in the low bits
    private long interleaveBits(double x, double y)
    {
        int precision = displayPrecision;
        double minLat = -90.0;
        double maxLat = 90.0;
        double minLon = -180.0;
        double maxLon = 180.0;
        long result = 0L;

        // Compute the end point
        long end = Long.MIN_VALUE >>> (5 * precision);
        // Bits are written from the sign bit downward. The loop ends after five bits per
        // character, for example 60 bits at precision 12.
        long bit = Long.MIN_VALUE;
        boolean lonBit = true;

        while (bit != end)
        {
            // Longitude takes the first bit and the two then alternate. A value exactly on the
            // midpoint goes to the upper half.
            if (lonBit)
            {
                double mid = (minLon + maxLon) / 2.0;

                if (x >= mid)
                {
                    result |= bit;
                    minLon = mid;
                }
                else
                {
                    maxLon = mid;
                }
            }
            else
            {
                double mid = (minLat + maxLat) / 2.0;

                if (y >= mid)
                {
                    result |= bit;
                    minLat = mid;
                }
                else
                {
                    maxLat = mid;
                }
            }

            bit >>>= 1;
            lonBit = !lonBit;
        }

        // The count fits into the low four bits only while five times the precision stays within
        // 60.
        return precision | result;
    }

    @Override
    public String formatSingle(double lon)
    {
        return Long.toString(MathUtil.round(lon)) + '\u202f' + 'E';
    }

    @Override
    public String formatCoordinate(double lat)
    {
        return Long.toString(MathUtil.round(lat)) + '\u202f' + 'N';
    }

    @Override
    public AreaList createArea(double lon, double lat)
    {
        return null;
    }
}
