package app.landmarks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Renders one canvas tile of an elevation layer. The values under the tile's quad are sampled on a
 * square grid (row 0 is the quad's top edge, corners B and A), in tenths of the source's unit with
 * NO_DATA where the source has none, and turned into width x height pixels. The default colouring
 * runs the value through the palette; subclasses colour from the neighbourhood.
 */
public class BaseElevationPainter {
	public static final int NO_DATA = Integer.MIN_VALUE;

	protected final DataSource source;
	protected final ElevationMapItem mapItem;
	protected final int width;
	protected final int height;
	/**
	 * Grid steps between the neighbours a shaded pixel compares, and the most it may grow to.
	 */
	protected final int shadowRadius;
	protected final int shadowMaxRadius;
	protected final GridQuad quad;
	protected final ColorPalette palette;
	protected final Bitmap.Config config;

	public BaseElevationPainter(final DataSource source, final ElevationMapItem mapItem,
		final int width, final int height,
		final int shadowRadius, final int shadowMaxRadius,
		final GridQuad quad, final ColorPalette palette, final Bitmap.Config config)
	{
		this.source = source;
		this.mapItem = mapItem;
		this.width = width;
		this.height = height;
		this.shadowRadius = shadowRadius;
		this.shadowMaxRadius = shadowMaxRadius;
		this.quad = quad;
		this.palette = palette;
		this.config = config;
	}

	/**
	 * The value at a position in degrees; NaN where there is none.
	 */
	protected float sampleAt(final double lon, final double lat) {
		return source.valueAt((int)Math.round(lon * 1E07), (int)Math.round(lat * 1E07));
	}

	/**
	 * Samples (steps + 1) x (steps + 1) points, placed inside the quad by its four corners.
	 */
	public int[][] sample(final int steps) {
		final int[][] image = new int[steps + 1][steps + 1];
		for (int row = 0; row <= steps; row++) {
			final double v = row / (double)steps;
			for (int col = 0; col <= steps; col++) {
				final double u = col / (double)steps;
				final double lon = (1 - v) * ((1 - u) * quad.cornerB.getLongitude() + u * quad.cornerA.getLongitude())
					+ v * ((1 - u) * quad.cornerC.getLongitude() + u * quad.cornerD.getLongitude());
				final double lat = (1 - v) * ((1 - u) * quad.cornerB.getLatitude() + u * quad.cornerA.getLatitude())
					+ v * ((1 - u) * quad.cornerC.getLatitude() + u * quad.cornerD.getLatitude());
				final float value = sampleAt(lon, lat);
				image[row][col] = Float.isNaN(value) ? NO_DATA : Math.round(value * 10f);
			}
		}
		return image;
	}

	public Bitmap render(final int steps) {
		return Bitmap.createBitmap(createPixels(sample(steps), width), width, height, config);
	}

	/**
	 * Renders the grid and stretches it over the whole canvas tile.
	 */
	public void draw(final MapTile tile, final Canvas canvas, final Paint paint, final int steps) {
		final IntPoint screen = tile.getTask().getScreen();
		final Bitmap bitmap = render(steps);
		canvas.drawBitmap(bitmap, null, new Rect(0, 0, screen.x, screen.y), paint);
		bitmap.recycle();
	}

	protected int[] createPixels(final int[][] image, final int width) {
		return createPixelsDirect(image, width);
	}

	protected int[] createPixelsDirect(final int[][] image, final int width) {
		return colorPixels(image, width, palette);
	}

	protected int[] colorPixels(final int[][] image, final int width, final ColorPalette colors) {
		final int[] pixels = new int[width * height];
		final float scaleX = (image[0].length - 1f) / width;
		final float scaleY = (image.length - 1f) / height;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = colors.getColor(valueAt(image, (x + 0.5f) * scaleX, (y + 0.5f) * scaleY));
			}
		}
		return pixels;
	}

	/**
	 * The grid value between nodes, bilinear, in the source's unit; NaN next to a node without data.
	 */
	protected static float valueAt(final int[][] image, final float col, final float row) {
		final int c = Math.min((int)col, image[0].length - 2);
		final int r = Math.min((int)row, image.length - 2);
		final int v00 = image[r][c], v01 = image[r][c + 1], v10 = image[r + 1][c], v11 = image[r + 1][c + 1];
		if (v00 == NO_DATA || v01 == NO_DATA || v10 == NO_DATA || v11 == NO_DATA) {
			return Float.NaN;
		}
		final float fc = col - c, fr = row - r;
		return ((v00 * (1 - fc) + v01 * fc) * (1 - fr) + (v10 * (1 - fc) + v11 * fc) * fr) / 10f;
	}

	/**
	 * Puts factorX - 1 (and factorY - 1) interpolated points between neighbouring nodes, so a grid
	 * of n + 1 rows becomes one of n * factorY + 1 rows.
	 */
	protected static int[][] downsample(final int[][] image, final int factorX, final int factorY) {
		final int rows = (image.length - 1) * factorY + 1;
		final int cols = (image[0].length - 1) * factorX + 1;
		final int[][] result = new int[rows][cols];
		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < cols; col++) {
				final float value = valueAt(image, col / (float)factorX, row / (float)factorY);
				result[row][col] = Float.isNaN(value) ? NO_DATA : Math.round(value * 10f);
			}
		}
		return result;
	}

	/**
	 * Metres between two columns and between two rows of a grid of the given size over the quad.
	 */
	protected double[] stepMetres(final int[][] image) {
		final double lat = Math.toRadians((quad.cornerB.getLatitude() + quad.cornerC.getLatitude()) / 2);
		final double widthM = Math.hypot((quad.cornerA.getLongitude() - quad.cornerB.getLongitude()) * 111320 * Math.cos(lat),
			(quad.cornerA.getLatitude() - quad.cornerB.getLatitude()) * 110540);
		final double heightM = Math.hypot((quad.cornerC.getLongitude() - quad.cornerB.getLongitude()) * 111320 * Math.cos(lat),
			(quad.cornerC.getLatitude() - quad.cornerB.getLatitude()) * 110540);
		return new double[] { widthM / (image[0].length - 1), heightM / (image.length - 1) };
	}

	/**
	 * Slope (radians) and aspect (radians, clockwise from north, downhill) at a node, from the
	 * neighbours shadowRadius steps away, fewer at the grid's edges; null next to missing data.
	 */
	protected double[] slopeAt(final int[][] image, final int row, final int col, final double[] step) {
		final int r = Math.max(1, Math.min(shadowRadius, shadowMaxRadius));
		final int c0 = Math.max(col - r, 0), c1 = Math.min(col + r, image[0].length - 1);
		final int r0 = Math.max(row - r, 0), r1 = Math.min(row + r, image.length - 1);
		final int w = image[row][c0], e = image[row][c1], n = image[r0][col], s = image[r1][col];
		if (w == NO_DATA || e == NO_DATA || n == NO_DATA || s == NO_DATA || c1 == c0 || r1 == r0) {
			return null;
		}
		final double dzdx = (e - w) / 10.0 / ((c1 - c0) * step[0]);
		final double dzdy = (n - s) / 10.0 / ((r1 - r0) * step[1]);
		return new double[] { Math.atan(Math.hypot(dzdx, dzdy)), Math.atan2(-dzdx, -dzdy) };
	}
}
