package app.landmarks;

//
// Degrees/Minutes/Seconds
//

// Degree minute second coordinate formatter
public class DegreesMinutesSecondsSystem
    extends AbstractHemisphereCoordinate
{
    @Override
    public String getName()
    {
        return "dms";
    }

    // Format degrees, minutes and seconds to 0.1 second resolution
    @Override
    protected String formatDegreeValue(double value)
    {
        // 36000 steps per degree give tenths of a second; rounding comes first, so the carry
        // moves into the minutes and degrees.
        int scaledValue = (int) MathUtil.round(36000.0 * value);

        int degrees = scaledValue / 36000;
        int fraction = scaledValue - 36000 * degrees;
        int minutes = fraction / 600;
        int secondTenths = fraction - 600 * minutes;

        return (formatWithPrecision(Integer.toString(degrees), 2) +
                '\u00b0' +
                formatWithPrecision(Integer.toString(minutes), 2) +
                '\u2032' +
                formatWithPrecision(Integer.toString(secondTenths / 10), 2) +
                '.' +
                Integer.toString(secondTenths % 10) +
                '\u2033');
    }

    // Format the degrees, minutes and seconds
    @Override
    protected NameList formatPlaced(double value, char hemi)
    {
        int scaledValue = (int) MathUtil.round(36000.0 * value);

        int degrees = scaledValue / 36000;
        int fraction = scaledValue - 36000 * degrees;
        int minutes = fraction / 600;
        int secondTenths = fraction - 600 * minutes;

        // Latitudes take two degree digits, longitudes three
        boolean showHemi = isHemisphereLetter(hemi);
        String degreeString = formatWithPrecision(Integer.toString(degrees), showHemi ? 2 : 3);

        String secondString = (formatWithPrecision(Integer.toString(secondTenths / 10), 2) +
                               '.' +
                               Integer.toString(secondTenths % 10));

        return new NameList(new GridPrecision(showHemi ? 2 : 3).apply(degreeString),
                            new TextItem("\u00b0\u202f"),
                            new GridPrecision(2).apply(formatWithPrecision(Integer.toString(minutes), 2)),
                            new TextItem("\u2032\u202f"),
                            new GridDigits(4).apply(secondString),
                            new TextItem("\u2033"));
    }

    // Return the formatted degree expression, dropping zero parts from the right
    @Override
    protected String formatWithHemisphere(double value, char hemi)
    {
        int scaledValue = (int) MathUtil.round(36000.0 * value);

        int degrees = scaledValue / 36000;
        int fraction = scaledValue - 36000 * degrees;
        int minutes = fraction / 600;
        int secondTenths = fraction - 600 * minutes;

        return ((secondTenths != 0)
            ? (Integer.toString(degrees) + '\u00b0' +
               formatWithPrecision(Integer.toString(minutes), 2) + '\u2032' +
               formatWithPrecision(Integer.toString(secondTenths / 10), 2) +
               ((secondTenths % 10 != 0) ? "." + (secondTenths % 10) : "") +
               '\u2033' + '\u202f' + hemi)
            : ((minutes != 0)
               ? (Integer.toString(degrees) + '\u00b0' +
                  formatWithPrecision(Integer.toString(minutes), 2) +
                  '\u2032' + '\u202f' + hemi)
               : ((degrees != 0)
                  ? (Integer.toString(degrees) + '\u00b0' + '\u202f' + hemi)
                  : "0\u00b0")));
    }
}
