package app.landmarks;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Precision, scale and direction labels are static, so changing them affects every angle unit at
 * once.
 */
public abstract class AngleUnit implements AngleFormat {
    protected static int scale;
    protected static String northLabel = "N";
    protected static String southLabel = "S";
    protected static String eastLabel = "E";
    protected static String westLabel = "W";

    protected static final DecimalFormat formatter;
    static {
        // Locale.ENGLISH fixes '.' as the decimal separator whatever the device locale.
        formatter = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.ENGLISH));
        // Also sets scale, which stays 0 until setPrecision runs and is a divisor in FullDegrees.
        setPrecision(1);
    }

    /**
     * Set the number of decimals to show.
     * If the number is zero, the decimal point is also omitted.
     */
    public static void setPrecision(int digits) {
        formatter.setMaximumFractionDigits(digits);
        formatter.setMinimumFractionDigits(digits);
        // Two digits give 100, used to round to the shown precision.
        scale = (int) Math.pow(10, digits);
    }

    /**
     * Set the labels for compass directions.
     * This is expected to be four strings separated with spaces or commas.
     */
    public static void setDirectionLabels(String labels) {
        if (!StringUtils.isEmpty(labels)) {
            // Commas become spaces first, so "N,S,E,W" and "N S E W" both give four labels in
            // north, south, east, west order; any other count keeps the old labels.
            String[] arr = StringUtils.split(StringUtils.replaceText(labels, ",", " "), ' ');
            if (arr.length == 4) {
                northLabel = StringUtils.trimToNull(arr[0]);
                southLabel = StringUtils.trimToNull(arr[1]);
                eastLabel = StringUtils.trimToNull(arr[2]);
                westLabel = StringUtils.trimToNull(arr[3]);
            }
        }
    }

    public static final String getNorth() { return northLabel; }
    public static final String getSouth() { return southLabel; }
    public static final String getEast() { return eastLabel; }
    public static final String getWest() { return westLabel; }
    public static final String getNorthEast() { return northLabel + eastLabel; }
    public static final String getSouthEast() { return southLabel + eastLabel; }
    public static final String getNorthWest() { return northLabel + westLabel; }
    public static final String getSouthWest() { return southLabel + westLabel; }

    /**
     * Only one turn is added, so the result is in [0, 360) for inputs of -360 and above; 370 gives
     * 10, -90 gives 270.
     */
    public static float normalize360(float deg) { return (deg >= 0 && deg < 360)? deg : ((deg + 360) % 360); }
    /**
     * Subtracts one turn only, so input should be in [0, 360): 270 gives -90 and 180 gives -180.
     */
    public static float normalize180(float deg) { return (deg < 180)? deg : (deg - 360); }

    @Override public String toString() { return getName(); }
    @Override public String getSpacedSymbol() { return "\u202f"+getSymbol(); }
    
    @Override public String formatValue(float azimuth) { return formatWithSymbol(azimuth, true); }

    /**
     * formatNumber applies no conversion, so bearings are always shown in degrees with a degree
     * sign; 270 gives "-90.0°" at one decimal.
     */
    @Override public String formatBearing(float bearing) { 
        bearing = normalize180(bearing);
        return signPrefix(formatNumber(bearing, true), bearing);
    }

    /**
     * Rounded to whole nanotesla, e.g. 48123.6 gives "48124" plus a narrow space and nT.
     */
    @Override public String formatMagnetic(float intensity) { return Integer.toString(Math.round(intensity))+'\u202f'+"nT"; }
    
    
    
    @Override public String compassPoint(float azimuth) {
        // Eight 45° sectors; exact boundaries such as 22.5 and 67.5 go to the cardinal point (N,
        // E), and negative values give north.
        return (azimuth <= 22.5f)? northLabel
            : (azimuth < 67.5f)? northLabel+eastLabel
            : (azimuth <= 112.5f)? eastLabel
            : (azimuth < 157.5f)? southLabel+eastLabel
            : (azimuth <= 202.5f)? southLabel
            : (azimuth < 247.5f)? southLabel+westLabel
            : (azimuth <= 292.5f)? westLabel
            : (azimuth < 337.5f)? northLabel+westLabel
            : northLabel;
    }

    /**
     * Format a normalized angle.
     * The angle must be normalized to account for the kind of values
     * supported by this angle unit. The angle is formatted as a number
     * with an optional degree symbol.
     */
    protected String formatNumber(float angle, boolean withSymbol) {
        String symb = (withSymbol)? "\u00B0": "";
        return formatter.format(angle)+symb;
    }

    /**
     * Add a plus before non-negative angles.
     */
    protected String signPrefix(String degrees, float orig) {
        // Zero also gets a plus; negatives already carry the formatter's minus.
        return (orig >= 0)? '+'+degrees : degrees;
    }
}
