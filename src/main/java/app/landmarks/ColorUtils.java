/*
 * Static helpers for packed 32-bit ARGB ints: hex formatting, channel extraction and assembly,
 * alpha tests, tinting, mixing, HSL conversion, contrast adjustment, parsing and alpha
 * compositing. HSL travels in int arrays with hue in whole degrees and saturation and lightness
 * scaled to 0..1000. The conversion helpers write into an array the caller supplies and return
 * that same array. parseColor checks the inherited NamedColors table before falling back to
 * Color.parseColor.
 */
package app.landmarks;

import android.graphics.Color;

public class ColorUtils extends NamedColors {
    public static final String toHexRgb(int argb) {
        // Masking drops alpha so the result always has six hex digits, e.g. 0x80FF0000 gives
        // #FF0000.
        return String.format("#%06X", argb & 0xffffff);
    }

    public static final String toHexArgb(int argb) {
        return String.format("#%08X", argb & 0xffffffff);
    }

    public static final int argb(int alpha, int red, int green, int blue) {
        // Channels are not masked, so each argument must be in 0..255 or it spills into the
        // neighbouring channel's bits.
        return (alpha<<24)|(red<<16)|(green<<8)|blue;
    }

    public static final int rgb(int red, int green, int blue) {
        // Alpha is forced to 0xff, and the 0..255 precondition of argb applies to the other
        // channels.
        return 0xff000000|(red<<16)|(green<<8)|blue;
    }

    /// Color properties.

    public static boolean isTranslucent(int color) {
        return alpha(color) < 0xff;
    }

    public static int alpha(int color) {
        // An unsigned shift keeps alpha in 0..255 even when the top bit makes the int negative.
        return color>>>24;
    }

    public static int red(int color) {
        return (color>>16)&0xff;
    }

    public static int green(int color) {
        return (color>>8)&0xff;
    }

    public static int blue(int color) {
        return color&0xff;
    }

    public static boolean isVisible(int color) {
        return isVisibleAlpha(alpha(color));
    }

    public static boolean isVisibleAlpha(int alpha) {
        // Alpha below 0x1e, which is 30, counts as invisible.
        return (alpha >= 0x1e);
    }

    /// Color transformation

    public static int opaque(int c) {
        return 0xff000000|c;
    }

    public static int withAlpha(int color, int alpha) {
        return (argb(alpha, red(color), green(color), blue(color)));
    }

    public static int scaleAlpha(int color, float alphaFactor) {
        // TODO: use float all the way?
        final int alpha = (int)((float)alpha(color)*alphaFactor);
        return withAlpha(color, alpha);
    }

    public static int channelFromFraction(float fraction) {
        // Clamping keeps fractions outside 0..1 valid, e.g. 0.5 gives 127.5, which rounds to 128.
        return Math.min(255, Math.max(0, Math.round(255.f*fraction)));
    }

    public static int mix(int color1, int color2) {
        // Each channel is averaged with integer division, so the result rounds down, e.g. black
        // and pure red give red 127; input alpha is ignored and the result is opaque.
        return rgb(
            (red(color1)+red(color2))/2,
            (green(color1)+green(color2))/2,
            (blue(color1)+blue(color2))/2
        );
    }

    public static int tint(int color, float factor) {
        final int red = red(color), green = green(color), blue = blue(color);
        // Each rest value is the channel's distance to 255. Factor 0 keeps the color, factor 1
        // gives white, and negative factors pull channels down with a floor of 0.
        final int restRed = (255 - red), restGreen = (255 - green), restBlue = (255 - blue);

        // TODO: use float all the way?
        final int adjustRed = Math.max(Math.min(Math.round((float) red + (float) restRed * factor), 255), 0);
        final int adjustGreen = Math.max(Math.min(Math.round((float) green + (float) restGreen * factor), 255), 0);
        final int adjustBlue = Math.max(Math.min(Math.round((float) blue + (float) restBlue * factor), 255), 0);


        // Translucent inputs keep their alpha, and opaque ones go through rgb, which sets alpha to
        // 0xff.
        final int tintedColor = isTranslucent(color)
            ? argb(alpha(color), adjustRed, adjustGreen, adjustBlue)
            : rgb(adjustRed, adjustGreen, adjustBlue);

        return tintedColor;
    }

    /// Color adjustments.

    public static int adjustForContrast(int color) {
        // Lightness above 0.7 is pulled down to 0.7 through HSL, then pairs of very bright
        // channels are dampened.
        final float lightnessLimit = 0.7f;
        final int valueLimit = 205;

        // This array holds RGB, and hslToRgb writes the recomputed RGB back into it after the
        // lightness step.
        final int hsl[] = new int[]{ red(color), green(color), blue(color) };

        // First convert to HSL and push lightness (if required).
        final float r = (float) hsl[0] / 255f;
        final float g = (float) hsl[1] / 255f;
        final float b = (float) hsl[2] / 255f;

        final float cmax = Math.max(r, Math.max(g, b));
        final float cmin = Math.min(r, Math.min(g,b));

        final float l = (cmax + cmin) / 2.0f;
        // Only colors lighter than the limit are converted, and the rest go straight to dampening
        // with their channels unchanged.
        if (l > lightnessLimit) {
            final float delta = cmax - cmin;

            final float h, s;

            if (delta == 0)
                h = s = 0;
            else {
                if (cmax == r)
                    h = ((g - b) / delta) % 6;
                else if (cmax == g)
                    h = ((b - r) / delta) + 2;
                else
                    h = ((r - g) / delta) + 4;

                s = delta / (1f - Math.abs(2 * l - 1f));
            }

            // Uses the same hue and saturation encoding as rgbToHsl but replaces lightness with
            // 700, which is 0.7 on the 0..1000 scale.
            hslToRgb(Math.round((60f * h + 360f) % 360f), Math.round((s * 1000f)), Math.round((lightnessLimit * 1000f)), hsl);
        }

        // Then dampen using overlapping RGB components.
        final int adjusted;

        // When red and green are both at least 205, every channel drops by how far the larger of
        // the two exceeds 205, e.g. 230,220,40 becomes 205,195,15.
        if (hsl[0] >= valueLimit && hsl[1] >= valueLimit) {
            final int common = Math.max(hsl[0], hsl[1]) - valueLimit;

            adjusted = rgb(hsl[0] - common, hsl[1] - common, Math.max(hsl[2] - common, 0));
        }
        else if (hsl[1] >= valueLimit && hsl[2] >= valueLimit) {
            // Applies the same reduction when green and blue are both high, with red floored at 0.
            final int common = Math.max(hsl[1], hsl[2]) - valueLimit;

            adjusted = rgb(Math.max(hsl[0] - common, 0), hsl[1] - common, hsl[2] - common);
        }
        else
            adjusted = rgb(hsl[0], hsl[1], hsl[2]);

        return adjusted;
    }

    public static int[] colorToHsl(int color, int[] hsl) {
        return rgbToHsl(red(color), green(color), blue(color), hsl);
    }

    /**
     * Hue is computed from whichever channel is largest, and saturation is the chroma divided by
     * 1-|2L-1|.
     */
    public static int[] rgbToHsl(int red, int green, int blue, int[] hsl) {
        final float r = (float) red / 255f;
        final float g = (float) green / 255f;
        final float b = (float) blue / 255f;

        final float cmax = Math.max(r, Math.max(g, b));
        final float cmin = Math.min(r, Math.min(g,b));

        final float h, s, l = (cmax + cmin) / 2.0f;

        // Grays, where all channels are equal, get hue and saturation 0, which avoids dividing by
        // a zero delta.
        if (cmax == cmin)
            h = s = 0;
        else {
            final float delta = cmax - cmin;

            if (cmax == r)
                h = ((g - b) / delta) % 6;
            else if (cmax == g)
                h = ((b - r) / delta) + 2;
            else
                h = ((r - g) / delta) + 4;

            s = delta / (1f - Math.abs(2 * l - 1f));
        }

        // Adding 360 before the modulo turns negative hues from the red branch positive, e.g.
        // h=-0.5 gives -30+360 = 330.
        hsl[0] = Math.round((60f * h + 360f) % 360f);
        hsl[1] = Math.round((s * 1000f));
        hsl[2] = Math.round((l * 1000f));

        return hsl;
    }

    public static int hslToColor(int[] hsl) {
        // The caller's hsl array is overwritten and holds RGB afterwards.
        final int[] rgb = hslToRgb(hsl[0], hsl[1], hsl[2], hsl); // Re-use hsl as rgb
        // TODO: add alpha?
        return Color.rgb(rgb[0], rgb[1], rgb[2]);
    }

    public static int[] hslToRgb(int hue, int saturation, int lighting, int[] rgb) {
        // C is the chroma, m is the offset added to every channel and X is the middle component;
        // saturation and lightness arrive on the 0..1000 scale.
        final float C = (1f - Math.abs(2 * (float) lighting / 1000f - 1f)) * ((float) saturation / 1000f);
        final float m = ((float) lighting / 1000f) - (C * 0.5f);
        final float X = C * (1f - Math.abs(((float) hue / 60f) % 2 - 1f));
        final int Ri, Gi, Bi;
        // hue/60 picks the sextant, and hue 360 gives 6, which shares the red case with 5. Hue
        // magnitudes of 420 or more fall to the default and give black.
        switch (Math.abs(hue / 60)) {
            case 0:
                Ri = Math.round((C + m) * 255f); Gi = Math.round((X + m) * 255f); Bi = Math.round(m * 255f); break;
            case 1:
                Ri = Math.round((X + m) * 255f); Gi = Math.round((C + m) * 255f); Bi = Math.round(m * 255f); break;
            case 2:
                Ri = Math.round(m * 255f); Gi = Math.round((C + m) * 255f); Bi = Math.round((X + m) * 255f); break;
            case 3:
                Ri = Math.round(m * 255f); Gi = Math.round((X + m) * 255f); Bi = Math.round((C + m) * 255f); break;
            case 4:
                Ri = Math.round((X + m) * 255f); Gi = Math.round(m * 255f); Bi = Math.round((C + m) * 255f); break;
            case 5: case 6:
                Ri = Math.round((C + m) * 255f); Gi = Math.round(m * 255f); Bi = Math.round((X + m) * 255f); break;
            default:
                Ri = Gi = Bi = 0;
        }

        // Clamping stops rounding from pushing a channel outside 0..255.
        rgb[0] = Math.max(0, Math.min(255, Ri));
        rgb[1] = Math.max(0, Math.min(255, Gi));
        rgb[2] = Math.max(0, Math.min(255, Bi));

        return rgb;
    }

    /**
     * tries a named color unless the value starts with '#',
     * then standard notations (using Color.parseColor)
     */
    public static int parseColor(String value) {
        int color;
        try {
            // An empty or null value makes this throw, and the catch below turns that into a
            // RuntimeException.
            if (value.charAt(0) != '#') {
                final Integer namedValue = NamedColors.colorOf(value);
                if (namedValue != null) {
                    return namedValue;
                }
            }
            color = Color.parseColor(value);
        } catch (Throwable e) {
            // Any failure, including an unknown name, comes out as a RuntimeException whose
            // message contains the input.
            throw new RuntimeException("Failed to parse color '" + value + "'!", e);
        }
        return color;
    }

    public static int parseColorOrDefault(String value, int defaultValue) {
        int color = defaultValue;

        try {
            // Values that StringUtils.isEmpty accepts skip parsing and return the default.
            if (!StringUtils.isEmpty(value)) {
                color = parseColor(value);
            }
        } catch (Throwable e) {
            // A parse failure is logged and the default is returned instead of an exception.
            AppLog.logSilentConcern(ColorUtils.class, "parse", "failed to parse color '" + value + "': " + AppLog.describe(e));
        }
        return color;
    }

    /**
     * Composite two potentially translucent colors over each other and returned the result.
     */
    public static int compositeOver(int foreground, int background) {
        int bgAlpha =  Color.alpha(background);
        int fgAlpha =  Color.alpha(foreground);
        // Source-over alpha: two alphas of 128 give 255-(127*127)/255 = 255-63 = 192, and an
        // opaque foreground or background gives 255.
        int a = combinedAlpha(fgAlpha, bgAlpha);

        int r = blendChannel(Color.red(foreground),   fgAlpha,
                Color.red(background), bgAlpha, a);
        int g = blendChannel(Color.green(foreground), fgAlpha,
                Color.green(background), bgAlpha, a);
        int b = blendChannel(Color.blue(foreground),  fgAlpha,
                Color.blue(background), bgAlpha, a);

        return Color.argb(a, r, g, b);
    }


    private static int combinedAlpha(int alpha1, int alpha2) {
        return 0xff - (((0xff - alpha2) * (0xff - alpha1)) / 0xff);
    }

    private static int blendChannel(int c1, int a1, int c2, int a2, int a) {
        // When both colors are fully transparent, this returns 0 instead of dividing by zero.
        if (a == 0)
            return 0;
        // The foreground channel is weighted by its alpha, the background channel by its alpha
        // times the foreground's transparency, and the sum is divided by the combined alpha with
        // integer truncation.
        return (0xff * c1 * a1 + c2 * a2 * (0xff - a1)) / (a * 0xff);
    }

}
