/*
 * Paints each elevation tile with a rainbow palette stretched between that tile's own lowest and
 * highest heights, so the colours are relative to the tile rather than absolute.
 */
package app.landmarks;

import android.graphics.Bitmap;

/**
 * Heights coloured through the rainbow from the lowest to the highest point of each tile, so that
 * small differences show.
 */
public class LocalHeightsPainter extends HeightsPainter {
	public LocalHeightsPainter(final ElevationLayer2 layer, final DemView source, final BuiltinMapSource mapItem, final MapCanvasView mapCanvas) {
		super(layer, source, mapItem, mapCanvas);
	}

	@Override
	protected BaseElevationPainter createRenderer(final GridQuad quad) {
		return new BaseElevationPainter(source, mapItem, TILE_SIZE, TILE_SIZE, 1, 1, quad, null, Bitmap.Config.ARGB_8888) {
			@Override
			protected int[] createPixelsDirect(final int[][] image, final int width) {
				int min = Integer.MAX_VALUE;
				int max = Integer.MIN_VALUE;
				for (final int[] row : image) {
					for (final int value : row) {
						if (value != NO_DATA) {
							min = Math.min(min, value);
							max = Math.max(max, value);
						}
					}
				}
				// Only a tile with no data at all leaves min above max, since min stays at
				// Integer.MAX_VALUE and max at Integer.MIN_VALUE; both then become 0.
				if (min > max) {
					min = max = 0;
				}
				// The span is at least 10 raw units: min 120 and max 125 give a palette from 12.0
				// to 13.0, because the upper end becomes max(125, 130) / 10.
				return colorPixels(image, width, new ColorPalette(ColorPalettes.RAINBOW_COLORS, min / 10f, Math.max(max, min + 10) / 10f));
			}
		};
	}
}
