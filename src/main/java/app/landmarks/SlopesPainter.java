/*
 * Builds slope overlay tiles: the renderer override maps each output pixel onto the elevation
 * grid, takes the slope there and colours it from the four-colour palette.
 */
package app.landmarks;

import android.graphics.Bitmap;

/**
 * Steep ground, drawn over the base map: slopes from 25 degrees yellow, through orange and red, to
 * purple at 50 degrees and more; gentler ground stays clear.
 */
public class SlopesPainter extends HeightsPainter {
	private static final int[] SLOPE_COLORS = { 0xffffff00, 0xffffa500, 0xffff0000, 0xff800080 };

	public SlopesPainter(final ElevationLayer2 layer, final DemView source, final BuiltinMapSource mapItem, final MapCanvasView mapCanvas) {
		super(layer, source, mapItem, mapCanvas);
	}

	@Override
	protected BaseElevationPainter createRenderer(final GridQuad quad) {
		return new ShadedElevationPainter(source, (BuiltinMapSource)mapItem, TILE_SIZE, TILE_SIZE, 1, 2, quad,
			new ColorPalette(SLOPE_COLORS, 25, 50), Bitmap.Config.ARGB_8888) {
			@Override
			protected int[] createPixelsDirect(final int[][] image, final int width) {
				// The grid spacing is worked out once per image and reused for every pixel.
				final double[] step = stepMetres(image);
				final int[] pixels = new int[width * height];
				for (int y = 0; y < height; y++) {
					for (int x = 0; x < width; x++) {
						// Integer scaling picks the grid cell: with height 100 and 201 grid rows,
						// pixel row 50 reads row 50*200/100 = 100.
						final double[] slope = slopeAt(image, y * (image.length - 1) / height, x * (image[0].length - 1) / width, step);
						// A null slope is treated as flat, so that pixel stays clear.
						final double degrees = slope == null ? 0 : Math.toDegrees(slope[0]);
						pixels[y * width + x] = degrees < 25 ? 0 : palette.getColor((float)degrees);
					}
				}
				return pixels;
			}
		};
	}
}
