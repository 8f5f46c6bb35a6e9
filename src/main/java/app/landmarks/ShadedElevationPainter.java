/*
 * Shaded painter base that turns a height grid into pixels for a tile of the given width. The grid
 * is drawn directly when it has at least as many cells as the tile has pixels. Otherwise it is
 * downsampled first.
 */
package app.landmarks;

import android.graphics.Bitmap;

public abstract class ShadedElevationPainter extends BaseElevationPainter {
	public ShadedElevationPainter(
		final DemView source, final BuiltinMapSource mapItem, 
		final int width, final int height, 
		final int shadowRadius, final int shadowMaxRadius,
		final GridQuad quad, ColorPalette palette, Bitmap.Config config) 
	{
		super(source, mapItem, width, height, shadowRadius, shadowMaxRadius, quad, palette, config);
	}
	
	@Override
	protected int[] createPixels(final int[][] image, final int width) {
		// The ratio is the tile width over the number of grid cells, which is one less than the
		// number of rows. For example, width 256 with 257 rows gives 1.0 and draws directly. Width
		// 256 with 65 rows gives 4.0, so the grid is downsampled by 4 in both directions and the
		// result goes back through this method.
		final float zoom = width / (image.length - 1f);
		if (zoom <= 1f) {
    		return createPixelsDirect(image, width);
    	}
		else {
			final int[][] sampled = downsample(image, Math.round(zoom), Math.round(zoom));
    		return createPixels(sampled, width);
    	}
	}
}
