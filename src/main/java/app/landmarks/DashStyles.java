/*
 * Holds the numbered stroke styles and turns them into things a drawing layer uses. Style strings
 * are parsed into integer patterns: 0 or N means solid, a negative code means an arrow style, and
 * any other string is read digit by digit as dash and gap lengths. Positive patterns are scaled
 * into pixel intervals, while arrow codes become ArrowDashStyle markers. The same class also maps
 * a two-character layer code to a colored SegmentTrack and a mapper letter to a ColorMapper.
 */
package app.landmarks;

public class DashStyles
{
    /**
     * Indexed by style number; slot 0 stays null, slots 1 to 4 hold a single negative arrow code
     * and slots 5 to 18 hold alternating dash and gap lengths in units.
     */
    public static final int[][] DASH_PATTERNS; 
    static
    {
        DASH_PATTERNS = new int[19][];
        
        DASH_PATTERNS[1] = new int[] { -1 };// arrow styles
        DASH_PATTERNS[2] = new int[] { -2 };
        DASH_PATTERNS[3] = new int[] { -3 };
        DASH_PATTERNS[4] = new int[] { -4 };
        
        // Odd positions are dash lengths and even positions are gaps, later multiplied by
        // scaleDashes; {5, 2, 1, 2} is a long dash, gap, dot, gap.
        DASH_PATTERNS[5] = new int[] { 1, 1 };
        DASH_PATTERNS[6] = new int[] { 1, 2 };
        DASH_PATTERNS[7] = new int[] { 2, 2 };
        DASH_PATTERNS[8] = new int[] { 2, 3 };
        DASH_PATTERNS[9] = new int[] { 3, 3 };
        
        DASH_PATTERNS[10] = new int[] { 5, 3 };//LONG
        DASH_PATTERNS[11] = new int[] { 7, 3 };
        DASH_PATTERNS[12] = new int[] { 9, 3 };
        
        DASH_PATTERNS[13] = new int[] { 5, 2, 1, 2 };//LONG DASH DOT
        DASH_PATTERNS[14] = new int[] { 7, 2, 1, 2 };
        DASH_PATTERNS[15] = new int[] { 9, 2, 1, 2 };
        
        DASH_PATTERNS[16] = new int[] { 5, 2, 1, 2, 1, 2 };//LONG DASH DOT DOT
        DASH_PATTERNS[17] = new int[] { 7, 2, 1, 2, 1, 2 };
        DASH_PATTERNS[18] = new int[] { 9, 2, 1, 2, 1, 2 };
    }
    
    /**
     * Keeps the given fallback when s is empty or parsing throws; a non-empty "0" or "N" still
     * replaces it with null, meaning solid.
     */
    public static int [] parseDashesOr(String s,
                                       int [] dashes)
    {
        try
        {
            if (!StringUtils.isEmpty(s))
            {
                dashes = parseDashes(s);
            }
        }
        catch (Throwable t)
        {
            // Any Throwable is logged and swallowed, so the caller just gets the fallback.
            AppLog.logSilentException(DashStyles.class, t, "parseDashes");
        }
        return dashes;
    }
    
    /**
     * Maps null, empty, "0" and "N" to null for a solid line, "-1"/"A" and "-2" to "-4" to the
     * shared arrow entries, and anything else to one clamped digit per character.
     */
    public static int [] parseDashes(String s)
    {
        int [] dashes = null;

        if (StringUtils.isEmpty(s) ||
            "0".equals(s) || 
            "N".equalsIgnoreCase(s))
        {
            dashes = null;
        }
        else if ("-1".equals(s) ||
                  "A".equalsIgnoreCase(s))
        {
            // The table's own array is returned, not a copy, so every caller shares it.
            dashes = DASH_PATTERNS[1];
        }
        else if ("-2".equals(s))
        {
            dashes = DASH_PATTERNS[2];
        }
        else if ("-3".equals(s))
        {
            dashes = DASH_PATTERNS[3];
        }
        else if ("-4".equals(s))
        {
            dashes = DASH_PATTERNS[4];
        }
        else 
        {
            // Each character becomes one length clamped to 1..9: "52" gives {5, 2}, a '0' becomes
            // 1, and a letter or '-' becomes 9 or 1 depending on its code relative to '0'.
            dashes = new int[s.length()];
            for (int i = 0; i < dashes.length; ++i)
            {
                dashes[i] = s.charAt(i) - '0';
                if (dashes[i] < 1)
                {
                    dashes[i] = 1;
                }
                else if (dashes[i] > 9)
                {
                    dashes[i] = 9;
                }
            }
        }
        
        return dashes;
    }

    /**
     * Concatenates each number's decimal text with no separator, so a clamped digit pattern
     * round-trips through parseDashes, and {-1} gives "-1", which parses back to arrow style 1. A
     * null array throws NullPointerException in the loop.
     */
    public static String formatDashes(int [] dashes)
    {
        String s = "";
        
        for (int dash : dashes)
        {
            s += Integer.toString(dash);
        }
        return s;
    }

    /**
     * Null stays null, and an arrow code comes back as a one-element array holding the unscaled
     * negative value so callers can still tell it is an arrow. Otherwise every unit is multiplied:
     * {5, 2, 1, 2} at scale 3 gives {15, 6, 3, 6}.
     */
    public static float [] scaleDashes(int [] dashes, float scale)
    {
        if (dashes == null)
        {
            return null;
        }
        else if (dashes[0] < 0)//arrow
        {
            return new float[] { dashes[0] };
        }
        else
        {
            float [] interval = new float[dashes.length];
            for (int i = 0; i < dashes.length; ++i)
            {
                interval[i] = dashes[i] * scale;
            }
            return interval;
        }
    }

    /**
     * The code must be exactly two characters, the first choosing the layer and the second the
     * color mapper; anything else returns null. For example "BM" gives a BearingLayer on the
     * rainbow gradient.
     */
    public static SegmentTrack createLayer(String path, 
                                           Track2 multiPath)
    {
        SegmentTrack layer = null;
        
        if ((path != null) && (path.length() == 2))
        {
            Measure distanceMode = AppEnvironment.session.getDistanceMeasure();

            char mapper = path.charAt(1);
            ColorMapper bucketer = createInterpolator(mapper);
            
            char which = path.charAt(0);
            switch (which)
            {
                case '0':// length interval 10 units
                    // The interval is 10 times the measure's scale passed through toMetric, and it
                    // becomes LengthLayer's step, which is compared against distanceTo results.
                    layer = new LengthLayer(path, 
                                            multiPath, 
                                            bucketer,
                                            distanceMode.toMetric(10.0 * distanceMode.getScale()));
                    break;
                    
                case '1':// length interval 1 units
                    layer = new LengthLayer(path, 
                                            multiPath,
                                            bucketer, 
                                            distanceMode.toMetric(1.0 * distanceMode.getScale()));
                    break;
                case '2':// length interval 2 units
                    layer = new LengthLayer(path, 
                                            multiPath,
                                            bucketer, 
                                            distanceMode.toMetric(2.0 * distanceMode.getScale()));
                    break;
                case '3':// length interval 3 units
                    layer = new LengthLayer(path, 
                                            multiPath,
                                            bucketer, 
                                            distanceMode.toMetric(3.0 * distanceMode.getScale()));
                    break;
                case '5':// length interval 5 units
                    layer = new LengthLayer(path, 
                                            multiPath, 
                                            bucketer,
                                            distanceMode.toMetric(5.0 * distanceMode.getScale()));
                    break;

                // Step heights are 100, 300, 500, 1000 and 200 (for 'J') before convertFloat, so
                // letter order does not follow step size.
                case 'F':
                    layer = new ElevationStepLayer(path, 
                                                   multiPath,
                                                   bucketer, 
                                                   distanceMode.convertFloat(100f));
                    break;
                case 'G':
                    layer = new ElevationStepLayer(path, 
                                                   multiPath,
                                                   bucketer, 
                                                   distanceMode.convertFloat(300f));
                    break;
                case 'H':
                    layer = new ElevationStepLayer(path, 
                                                   multiPath,
                                                   bucketer, 
                                                   distanceMode.convertFloat(500f));
                    break;
                case 'I':
                    layer = new ElevationStepLayer(path, 
                                                   multiPath,
                                                   bucketer, 
                                                   distanceMode.convertFloat(1000f));
                    break;
                case 'J':
                    layer = new ElevationStepLayer(path, 
                                                   multiPath,
                                                   bucketer, 
                                                   distanceMode.convertFloat(200f));
                    break;
                case 'L':
                    layer = new GradientLayer(path, 
                                              multiPath,
                                              bucketer);
                    break;
                case 'B':
                    layer = new BearingLayer(path, 
                                             multiPath,
                                             bucketer);
                    break;

                case 'S':
                    layer = new SpeedLayer(path, 
                                           multiPath,
                                           bucketer);
                    break;

                // Any other first character, including digits without a case such as '4', falls
                // back to the averaged elevation layer.
                default:// the 'elevation' layer
                    layer = new ElevationLayer(path, 
                                               multiPath,
                                               bucketer);
            }
        }
        
        return layer;
    }
    
    /**
     * A fresh mapper is created on every call, so each layer's setRange changes only its own
     * mapper. Any letter without a case gets a HueGradient.
     */
    public static ColorMapper createInterpolator(char mapper)
    {
        ColorMapper bucketer;

        switch (mapper)
        {
            case 'R':
                bucketer = new RgbGradient(ColorPalettes.RED_WHITE_COLORS);
                break;
            case 'S':
                bucketer = new RgbGradient(ColorPalettes.YELLOW_RED_WHITE_COLORS);
                break;
            case 'M':
                bucketer = new RgbGradient(ColorPalettes.RAINBOW_COLORS);
                break;
            case 'B':
                bucketer = new GrayGradient();
                break;
            case 'F':
                bucketer = new RgbGradient(ColorPalettes.RED_BLUE_WHITE_COLORS);
                break;
            case 'L':
                bucketer = new RgbGradient(ColorPalettes.BLUE_WHITE_RED_COLORS);
                break;
            case 'D':
                bucketer = new RgbGradient(ColorPalettes.RED_WHITE_RED_COLORS);
                break;
            case 'G':
                bucketer = new RgbGradient(ColorPalettes.GREEN_WHITE_RED_COLORS);
                break;
            case 'W':
                bucketer = new RgbGradient(ColorPalettes.RED_WHITE_BLACK_COLORS);
                break;
            case 'E':
                bucketer = new CheckerboardMapper();
                break;
            default:
                bucketer = new HueGradient();
        }
        return bucketer;
    }

    /**
     * Only styles -1 to -4 produce markers, and anything else returns null. p is the base arrow
     * size and r scales the larger arrow, which also sets the spacing.
     */
    public static ArrowDashStyle [] createDashMarkers(int style,
                                                      float p,
                                                      final float r)
    {
        final float blend = 0.20f;
        // Offset for the larger of the two stacked arrows, 20% of the size difference; p = 2 and r
        // = 3 give (6 - 2) * 0.2 = 0.8.
        final float gap = ((p * r) - p) * blend; 

        if (style == -1)
        {
            // Two notched arrows share the same spacing, a larger one shifted by gap and a smaller
            // one on the original position. A size of p * 12 makes them repeat every 24 * p.
            return new ArrowDashStyle[] 
                       { 
                           new ArrowDashStyle(ArrowDashStyle.arrowShapeAt(true, p * r, gap), p * 12f),
                           new ArrowDashStyle(ArrowDashStyle.arrowShapeAt(true, p, 0f), p * 12f)
                       };
        }
        else if (style == -2)
        {
            return new ArrowDashStyle[] 
                       { 
                           new ArrowDashStyle(ArrowDashStyle.arrowShapeAt(false, p * r, -gap), p * 12f),
                           new ArrowDashStyle(ArrowDashStyle.arrowShapeAt(false, p, 0f), p * 12f)
                       };
        }
        else if (style == -3)
        {
            return new ArrowDashStyle[] 
                       {
                           new ArrowDashStyle(ArrowDashStyle.arrowShape(true, p * r), p * 5f)
                       };
        }
        else if (style == -4)
        {
            return new ArrowDashStyle[] 
                       {
                           new ArrowDashStyle(ArrowDashStyle.arrowShape(false, p * r), p * 5f)
                       };
        }
        else
        {
            return null;
        }
    }
}
