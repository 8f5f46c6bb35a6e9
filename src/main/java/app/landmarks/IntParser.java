package app.landmarks;

public class IntParser {

    /**
     * True when s1 is null or equals s2; a null s2 with a non-null s1 gives false.
     */
    public static boolean equalsOrNull(final String s1, final String s2) {
        return ((null == s1) || s1.equals(s2));
    }

    /**
     * Parse with default.
     */
    public static int parseInt(final String text) {
        // Range is 1 to 5; the default is 3.
        return parseIntInRange(text, 1, 5, 3);
    }

    /**
     * Parse with default.
     */
    public static int parseIntOrDefault(final String text, final int defaultValue) {
        // Range is 1 to 3.
        return parseIntInRange(text, 1, 3, defaultValue);
    }

    /**
     * Parse with default.
     */
    public static int parseIntBounded(final String text, final int defaultValue) {
        // Range is 1 to 5.
        return parseIntInRange(text, 1, 5, defaultValue);
    }

    /**
     * Parser to be used when a numeric value is expected but returned as string rather than a number, and where the min/max limits are required.
     */
    public static int parseIntInRange(final String value, final int min, final int max, final int defaultValue) {
        // The default is returned as is, without clamping. Decimals round half up: "2.5" gives 3,
        // "7" in range 1 to 5 gives 5, and "NaN" rounds to 0, then clamps to min.
        int result = defaultValue;
        if (null != value) {
            try {
                result = clampInt((int)Math.round(Double.parseDouble(value)), min, max);
            }
            catch (Throwable _ex) {
                // ignore parse exception
            }
        }
        return result;
    }

    /**
     * Clamp a value to min/max limits.
     */
    public static int clampInt(int value, int min, int max) {
        // Expects min <= max; if min > max, any value below min returns min.
        int result = value;
        if (result < min) {
            result = min; // value is smaller
        }
        else if (result > max) {
            result = max; // value is larger
        }
        return result;
    }
}
