package app.landmarks;

//
// Degrees/Minutes/Seconds
//

// Degree minute second coordinate formatter
public class DegreesMinutesSecondsSystem
    extends AbstractHemisphereCoordinate
{
    /**
     * Decimals of the seconds, shared by every instance like DecimalDegreesSystem's precision.
     */
    private static int precision = 2;
    private static long scale = 100;

    public static void setPrecision(int p)
    {
        // Clamp to between zero and three decimals of a second
        precision = Math.min(Math.max(p, 0), 3);
        scale = Math.round(Math.pow(10.0, precision));
    }

    @Override
    public String getName()
    {
        return "dms";
    }

    // Split a magnitude into degrees, minutes, whole seconds and second decimals; rounding comes
    // first, so a carry moves into the seconds, minutes and degrees.
    private static long[] split(double value)
    {
        long scaledValue = MathUtil.round(3600.0 * scale * value);
        long degrees = scaledValue / (3600 * scale);
        long fraction = scaledValue - 3600 * scale * degrees;
        long minutes = fraction / (60 * scale);
        fraction -= 60 * scale * minutes;
        return new long[] { degrees, minutes, fraction / scale, fraction % scale };
    }

    private String formatSeconds(long[] parts)
    {
        return formatWithPrecision(Long.toString(parts[2]), 2) +
               ((precision > 0) ? "." + formatWithPrecision(Long.toString(parts[3]), precision) : "");
    }

    @Override
    protected String formatDegreeValue(double value)
    {
        long[] parts = split(value);
        return (formatWithPrecision(Long.toString(parts[0]), 2) +
                '\u00b0' +
                formatWithPrecision(Long.toString(parts[1]), 2) +
                '\u2032' +
                formatSeconds(parts) +
                '\u2033');
    }

    @Override
    protected NameList formatPlaced(double value, char hemi)
    {
        long[] parts = split(value);

        // Latitudes take two degree digits, longitudes three
        boolean showHemi = isHemisphereLetter(hemi);
        String degreeString = formatWithPrecision(Long.toString(parts[0]), showHemi ? 2 : 3);

        return new NameList(new GridPrecision(showHemi ? 2 : 3).apply(degreeString),
                            new TextItem("\u00b0\u202f"),
                            new GridPrecision(2).apply(formatWithPrecision(Long.toString(parts[1]), 2)),
                            new TextItem("\u2032\u202f"),
                            new GridDigits(precision > 0 ? precision + 3 : 2).apply(formatSeconds(parts)),
                            new TextItem("\u2033"));
    }

    // Zero parts are dropped from the right, as in DegreesMinutesSystem
    @Override
    protected String formatWithHemisphere(double value, char hemi)
    {
        long[] parts = split(value);

        return ((parts[2] != 0 || parts[3] != 0)
            ? (Long.toString(parts[0]) + '\u00b0' +
               formatWithPrecision(Long.toString(parts[1]), 2) + '\u2032' +
               ((parts[3] != 0)
                   ? formatText(formatSeconds(parts))
                   : formatWithPrecision(Long.toString(parts[2]), 2)) +
               '\u2033' + '\u202f' + hemi)
            : ((parts[1] != 0)
               ? (Long.toString(parts[0]) + '\u00b0' +
                  formatWithPrecision(Long.toString(parts[1]), 2) +
                  '\u2032' + '\u202f' + hemi)
               : ((parts[0] != 0)
                  ? (Long.toString(parts[0]) + '\u00b0' + '\u202f' + hemi)
                  : "0\u00b0")));
    }
}
