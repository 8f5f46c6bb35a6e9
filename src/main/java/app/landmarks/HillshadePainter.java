package app.landmarks;

import android.graphics.Bitmap;

/**
 * Shadows of the relief, lit from the north-west at 45 degrees: the darker, the less light a slope
 * gets. Drawn over the base map.
 */
public class HillshadePainter extends HeightsPainter {
	public HillshadePainter(final ElevationLayer2 layer, final DemView source, final BuiltinMapSource mapItem, final MapCanvasView mapCanvas) {
		super(layer, source, mapItem, mapCanvas);
	}

	/**
	 * The share of light a slope gets, 0 to 1; NaN without data.
	 */
	static double illumination(final double[] slope) {
		if (slope == null) {
			return Double.NaN;
		}
		final double zenith = Math.toRadians(45);
		final double azimuth = Math.toRadians(315);
		return Math.max(0, Math.cos(zenith) * Math.cos(slope[0]) + Math.sin(zenith) * Math.sin(slope[0]) * Math.cos(azimuth - slope[1]));
	}

	@Override
	protected BaseElevationPainter createRenderer(final GridQuad quad) {
		return new ShadedElevationPainter(source, (BuiltinMapSource)mapItem, TILE_SIZE, TILE_SIZE, 1, 2, quad, null, Bitmap.Config.ARGB_8888) {
			@Override
			protected int[] createPixelsDirect(final int[][] image, final int width) {
				final double[] step = stepMetres(image);
				final int[] pixels = new int[width * height];
				for (int y = 0; y < height; y++) {
					for (int x = 0; x < width; x++) {
						final double light = illumination(slopeAt(image, y * (image.length - 1) / height, x * (image[0].length - 1) / width, step));
						pixels[y * width + x] = Double.isNaN(light) ? 0 : ColorUtils.argb((int)Math.round((1 - light) * 255), 0, 0, 0);
					}
				}
				return pixels;
			}
		};
	}
}
