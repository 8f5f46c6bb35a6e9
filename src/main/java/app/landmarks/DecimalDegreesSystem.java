package app.landmarks;

//
// Decimal Degrees
//

// Decimal degree coordinate formatter
public class DecimalDegreesSystem
    extends AbstractHemisphereCoordinate
{
    /**
     * Precision and scale are static, so setPrecision affects every instance.
     */
    private static int precision = 6;
    private static long scale = Math.round(Math.pow(10.0, precision));

    /**
     * Scale must always equal ten to the power of precision, so the two are reassigned together.
     */
    public static void setPrecision(int p)
    {
        // Clamp to between four and seven decimal digits
        precision = Math.min(Math.max(p, 4), 7);

        // Adjust the scale for formatting
        scale = Math.round(Math.pow(10.0, precision));
    }

    @Override
    public String getName()
    {
        return "d";
    }

    // Return the formatted degree expression
    @Override
    protected String formatDegreeValue(double value)
    {
        // Compute the rounded value at the specified scale
        long scaledValue = MathUtil.round(value * scale);

        // Split into integer and decimal portions
        long integerPart = scaledValue / scale;
        // Rounding happens before the split, so any carry moves into the integer part. For
        // example, at precision 6, 12.3456789 scales to 12345679, which splits into 12 and 345679.
        long decimalPart = scaledValue - scale * integerPart;

        // Return the formatted decimal value
        return (formatWithPrecision(Long.toString(integerPart), 2) +
                '.' +
                formatWithPrecision(Long.toString(decimalPart), precision) +
                '\u00b0');
    }

    // Format the degrees and marker
    @Override
    protected NameList formatPlaced(double value, char hemi)
    {
        // Compute the rounded value at the specified scale
        long scaledValue = MathUtil.round(value * scale);

        // Split into integer and decimal portions
        long integerPart = scaledValue / scale;
        long decimalPart = scaledValue - scale * integerPart;

        // Format the decimal expression
        String entry = (formatWithPrecision(Long.toString(integerPart), 2) +
                        '.' +
                        formatWithPrecision(Long.toString(decimalPart), precision));

        // Latitudes allow two integer digits, the point and the decimals. Longitudes allow one
        // more character for three-digit degrees.
        return (hemi == 'N' || hemi == 'S')
            ? new NameList(new GridDigits(precision + 3).apply(entry),
                           new TextItem("\u00b0"))
            : new NameList(new GridDigits(precision + 4).apply(entry),
                           new TextItem("\u00b0"));
    }

    // Return the trimmed degree expression with hemisphere
    @Override
    protected String formatWithHemisphere(double value, char hemi)
    {
        // Compute the rounded value at the specified scale
        long scaledValue = MathUtil.round(value * scale);

        // Split into integer and decimal portions
        long integerPart = scaledValue / scale;
        long decimalPart = scaledValue - scale * integerPart;

        // A zero fraction is dropped. An exact zero also drops the hemisphere letter.
        return ((decimalPart != 0)
                ? (Long.toString(integerPart) +
                   '.' +
                   formatText(formatWithPrecision(Long.toString(decimalPart), precision)) +
                   '\u00b0' + '\u202f' + hemi)
                : ((integerPart != 0)
                   ? (Long.toString(integerPart) + '\u00b0' + '\u202f' + hemi)
                   : "0\u00b0"));
    }
}
