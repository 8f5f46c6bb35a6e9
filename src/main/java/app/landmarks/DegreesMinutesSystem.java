package app.landmarks;

//
// Degrees/Minutes
//

// Degree minute coordinate formatter
public class DegreesMinutesSystem
    extends AbstractHemisphereCoordinate
{
    @Override
    public String getName()
    {
        return "dm";
    }

    // Format degrees and minutes to 0.001 minute resolution
    @Override
    protected String formatDegreeValue(double value)
    {
        // Compute the rounded value at the specified scale
        int scaledValue = (int) MathUtil.round(60000.0 * value);

        // Split into integer and decimal portions
        int degrees = scaledValue / 60000;
        // Using 60000 steps per degree gives thousandths of a minute. For example, 12.5 scales to
        // 750000, giving 12 degrees, 30 minutes and 0 thousandths. Because rounding comes first,
        // 59.9996 minutes carries into the next degree.
        int fraction = scaledValue - 60000 * degrees;
        int minutes = fraction / 1000;
        int minuteFraction = fraction - 1000 * minutes;

        // Return the formatted decimal value
        return (formatWithPrecision(Integer.toString(degrees), 2) +
                '\u00b0' +
                formatWithPrecision(Integer.toString(minutes), 2) +
                '.' +
                formatWithPrecision(Integer.toString(minuteFraction), 3) +
                '\u2032');
    }

    // Format the degrees and minutes
    @Override
    protected NameList formatPlaced(double value, char hemi)
    {
        // Compute the rounded value at the specified scale
        int scaledValue = (int) MathUtil.round(60000.0 * value);

        // Split into integer and decimal portions
        int degrees = scaledValue / 60000;
        int fraction = scaledValue - 60000 * degrees;
        int minutes = fraction / 1000;
        int minuteFraction = fraction - 1000 * minutes;

        // Latitudes take two degree digits, longitudes three
        boolean showHemi = isHemisphereLetter(hemi);
        // showHemi is true only for latitudes, which get two degree digits; longitudes get three.
        String degreeString = formatWithPrecision(Integer.toString(degrees), showHemi ? 2 : 3);

        String minuteString = (formatWithPrecision(Integer.toString(minutes), 2) +
                               '.' +
                               formatWithPrecision(Integer.toString(minuteFraction), 3));

        // Return the formatted degrees and minutes
        return new NameList(new GridPrecision(showHemi ? 2 : 3).apply(degreeString),
                            new TextItem("\u00b0\u202f"),
                            new GridDigits(6).apply(minuteString),
                            new TextItem("\u2032"));
    }

    // Return the formatted degree expression
    @Override
    protected String formatWithHemisphere(double value, char hemi)
    {
        // Compute the rounded value at the specified scale
        int scaledValue = (int) MathUtil.round(60000.0 * value);

        // Split into integer and decimal portions
        int degrees = scaledValue / 60000;
        int fraction = scaledValue - 60000 * degrees;
        int minutes = fraction / 1000;
        int minuteFraction = fraction - 1000 * minutes;

        // Zero parts are dropped from the right: first the fraction, then the minutes. An exact
        // zero gives "0°" with no hemisphere letter.
        return ((minuteFraction != 0)
            ? (Integer.toString(degrees) + '\u00b0' +
               formatWithPrecision(Integer.toString(minutes), 2) +
               '.' +
               formatText(formatText(formatWithPrecision(Integer.toString(minuteFraction), 3))) +
               '\u2032' +
               '\u202f' +
               hemi)
            : ((minutes != 0)
               ? (Integer.toString(degrees) + '\u00b0' +
                  formatWithPrecision(Integer.toString(minutes), 2) +
                  '\u2032' + '\u202f' + hemi)
               : ((degrees != 0)
                  ? (Integer.toString(degrees) + '\u00b0' + '\u202f' + hemi)
                  : "0\u00b0")));
    }
}
