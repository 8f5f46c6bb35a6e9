package app.landmarks;

/**
 * Maps values of a range onto colour stops (ARGB, as in ColorPalettes), linearly between
 * neighbouring stops. Values outside the range take the end colours; NaN is transparent.
 */
public class ColorPalette {
	private final int[] colors;
	private final float min;
	private final float max;

	public ColorPalette(final int[] colors, final float min, final float max) {
		this.colors = colors;
		this.min = min;
		this.max = max;
	}

	public int getColor(final float value) {
		if (Float.isNaN(value)) {
			return 0;
		}
		final float t = Math.min(Math.max((value - min) / (max - min), 0f), 1f) * (colors.length - 1);
		final int i = Math.min((int)t, colors.length - 2);
		final float f = t - i;
		final int a = colors[i];
		final int b = colors[i + 1];
		return ColorUtils.argb(mix(ColorUtils.alpha(a), ColorUtils.alpha(b), f), mix(ColorUtils.red(a), ColorUtils.red(b), f),
			mix(ColorUtils.green(a), ColorUtils.green(b), f), mix(ColorUtils.blue(a), ColorUtils.blue(b), f));
	}

	private static int mix(final int a, final int b, final float f) {
		return Math.round(a + (b - a) * f);
	}
}
