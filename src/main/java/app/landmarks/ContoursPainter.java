/*
 * Renders contour tiles by giving the heights painter a renderer whose pixel step marks band
 * changes instead of shading. Each output pixel reads the grid cell its position scales down to
 * and compares that cell's band with the bands of its right and lower neighbours. A cell without
 * data neither starts nor ends a line, and pixels off the lines stay transparent.
 */
package app.landmarks;

import android.graphics.Bitmap;

/**
 * Contour lines every 20 m, drawn over the base map: a pixel is on a line where its height band
 * differs from that of the pixel to its right or below it.
 */
public class ContoursPainter extends HeightsPainter {
	private static final int INTERVAL = 20;
	private static final int LINE_COLOR = 0xff8b4513;

	public ContoursPainter(final ElevationLayer2 layer, final DemView source, final BuiltinMapSource mapItem, final MapCanvasView mapCanvas) {
		super(layer, source, mapItem, mapCanvas);
	}

	@Override
	protected BaseElevationPainter createRenderer(final GridQuad quad) {
		return new ShadedElevationPainter(source, (BuiltinMapSource)mapItem, TILE_SIZE, TILE_SIZE, 1, 2, quad, null, Bitmap.Config.ARGB_8888) {
			@Override
			protected int[] createPixelsDirect(final int[][] image, final int width) {
				final int[] pixels = new int[width * height];
				for (int y = 0; y < height; y++) {
					// The output row scales onto grid rows 0 to length-1; with height 256 and 257
					// grid rows, row equals y.
					final int row = y * (image.length - 1) / height;
					// The neighbour indices clamp at the last row and column, so an edge cell is
					// compared with itself and draws no line there.
					final int below = Math.min(row + 1, image.length - 1);
					for (int x = 0; x < width; x++) {
						final int col = x * (image[0].length - 1) / width;
						final int right = Math.min(col + 1, image[0].length - 1);
						final int band = band(image[row][col]);
						final boolean line = band != Integer.MIN_VALUE
							&& ((band(image[row][right]) != band && band(image[row][right]) != Integer.MIN_VALUE)
							|| (band(image[below][col]) != band && band(image[below][col]) != Integer.MIN_VALUE));
						pixels[y * width + x] = line ? LINE_COLOR : 0;
					}
				}
				return pixels;
			}
		};
	}

	private static int band(final int value) {
		// A band spans INTERVAL * 10 = 200 height units, and floor keeps negative heights in bands
		// of their own: 399 gives 1, 400 gives 2 and -5 gives -1. MIN_VALUE marks no data.
		return value == BaseElevationPainter.NO_DATA ? Integer.MIN_VALUE : (int)Math.floor(value / (INTERVAL * 10.0));
	}
}
