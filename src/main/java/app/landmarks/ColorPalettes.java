/*
 * Fixed ARGB color arrays, each an ordered list of full colors; several mix platform Color
 * constants with literal values, and a few literals recur across arrays.
 */
package app.landmarks;

import android.graphics.Color;

public class ColorPalettes {

    /**
     * Eight entries, the longest palette here.
     */
    public static final int[] RAINBOW_COLORS = {
            0xff00ffff, 0xff0000ff, 0xff008000, 0xffffff00, 0xffffa500, 0xffff0000,
            0xffa52a2a, 0xff000000};

    public static final int[] RED_WHITE_COLORS = {Color.WHITE, Color.RED};

    public static final int[] YELLOW_RED_WHITE_COLORS = {Color.WHITE, 0xffffa500, Color.RED};

    public static final int[] RED_WHITE_BLACK_COLORS = {Color.WHITE, Color.RED, Color.BLACK};

    public static final int[] BLUE_WHITE_RED_COLORS = {Color.BLUE, Color.WHITE, Color.RED};

    public static final int[] GREEN_WHITE_RED_COLORS = {0xff008000, Color.WHITE, Color.RED};

    public static final int[] RED_WHITE_RED_COLORS = {Color.RED, Color.WHITE, Color.RED};

    /**
     * Five entries that mirror around the middle white, so the first two equal the last two in
     * reverse.
     */
    public static final int[] RED_BLUE_WHITE_COLORS = {Color.RED, Color.WHITE, Color.BLUE, Color.WHITE, Color.RED};
}
