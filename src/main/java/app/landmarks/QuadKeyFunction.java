/*
 * Exposes tile-to-quad-key conversion both as a string-valued Function taking x, y and zoom, and
 * as a static helper that QuadKeyUrlBuilder calls directly.
 */
package app.landmarks;

import java.util.ArrayList;

public class QuadKeyFunction extends Function {
    protected static final char[] DIGITS;

    static {
        DIGITS = new char[]{'0', '1', '2', '3'};
    }

    public QuadKeyFunction(String name) {
        super(name);
    }

    // One base-4 digit per zoom level, built from the low bits of x and y.
    public static String toQuadKey(int x, int y, int zoom) {
        char[] chars = new char[zoom];
        int i = zoom - 1;
        while (i >= 0) {
            // Lowest bits fill the last character, so the key reads from coarsest to finest level:
            // x=3, y=5, zoom=3 fills digits 3, 1, 2 from right to left, giving "213". A negative
            // odd x or y makes % yield -1, the digit falls outside 0..3 and null is returned; zoom
            // 0 gives an empty string.
            int digit = (x % 2) | ((y % 2) << 1);
            if (digit < 0 || digit > 3) {
                return null;
            }
            chars[i] = DIGITS[digit];
            i--;
            x >>= 1;
            y >>= 1;
        }
        return new String(chars);
    }

    @Override
    public boolean isString() {
        return true;
    }

    @Override
    public String evaluateString(ArrayList args) throws EvaluationException {
        Function.checkArgCount(this.name, 3, args);
        // Arguments are x, y, zoom in that order, read with asLong and narrowed to int, so values
        // outside the int range wrap.
        return toQuadKey((int) ((Value) args.get(0)).asLong(), (int) ((Value) args.get(1)).asLong(), (int) ((Value) args.get(2)).asLong());
    }

    @Override
    public boolean isDeterministic() {
        return true;
    }
}
