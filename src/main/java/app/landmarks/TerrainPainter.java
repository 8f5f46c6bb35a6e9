/*
 * Colours elevation tiles with the terrain palette and darkens each pixel by its hillshade
 * illumination. createRenderer builds a ShadedElevationPainter whose createPixelsDirect maps every
 * output pixel to a height-grid cell, looks the cell's value divided by 10 up in the palette, and
 * scales the colour by 0.5 + light / 2.
 */
package app.landmarks;

import android.graphics.Bitmap;

/**
 * Heights coloured as terrain, green lowlands to white summits (0 to 3000 m), shaded by the
 * relief as the hillshade lights it.
 */
public class TerrainPainter extends HeightsPainter {
	private static final int[] TERRAIN_COLORS = { 0xff2e7d32, 0xfff9a825, 0xff8d6e63, 0xffffffff };

	public TerrainPainter(final ElevationLayer2 layer, final DemView source, final BuiltinMapSource mapItem, final MapCanvasView mapCanvas) {
		super(layer, source, mapItem, mapCanvas);
	}

	/**
	 * Multiplies red, green and blue by factor and truncates them, keeping alpha.
	 */
	private static int shade(final int color, final double factor) {
		return ColorUtils.argb(ColorUtils.alpha(color), (int)(ColorUtils.red(color) * factor), (int)(ColorUtils.green(color) * factor), (int)(ColorUtils.blue(color) * factor));
	}

	@Override
	protected BaseElevationPainter createRenderer(final GridQuad quad) {
		return new ShadedElevationPainter(source, (BuiltinMapSource)mapItem, TILE_SIZE, TILE_SIZE, 1, 2, quad,
			new ColorPalette(TERRAIN_COLORS, 0, 3000), Bitmap.Config.ARGB_8888) {
			@Override
			protected int[] createPixelsDirect(final int[][] image, final int width) {
				final double[] step = stepMetres(image);
				final int[] pixels = new int[width * height];
				for (int y = 0; y < height; y++) {
					for (int x = 0; x < width; x++) {
						// Integer scaling keeps row below image.length - 1.
						final int row = y * (image.length - 1) / height;
						final int col = x * (image[0].length - 1) / width;
						final double light = HillshadePainter.illumination(slopeAt(image, row, col, step));
						// NO_DATA cells give colour 0 rather than a palette lookup.
						final int color = image[row][col] == NO_DATA ? 0 : palette.getColor(image[row][col] / 10f);
						// A NaN illumination leaves the colour unshaded; light 1 keeps full
						// brightness, light 0 halves it, light 0.6 gives 0.8.
						pixels[y * width + x] = Double.isNaN(light) ? color : shade(color, 0.5 + light / 2);
					}
				}
				return pixels;
			}
		};
	}
}
