/*
 * Base for OZF tile renderers: subclasses decode a tile's pixels, and renderTile decides whether
 * to decode and then trims the result. Tiles outside the level's pixel bounds are not decoded.
 * When the crop_to_mmp setting is on and the map has a border, pixels outside the level's clip
 * polygon are cleared; when filter_bounds is on, near-white margins on edge tiles are made
 * transparent. In debug builds the clip outline is stroked on top.
 */
package app.landmarks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.io.IOException;
import java.util.zip.DataFormatException;

public abstract class OzfTileRenderer extends TileProvider3
{
	public static final boolean cropToMmp = AppEnvironment.registry.getBoolean("maps.features.offlinemaps.formats.ozf.crop_to_mmp", true);
	public static final boolean filterBounds = AppEnvironment.registry.getBoolean("maps.features.offlinemaps.formats.ozf.filter_bounds", false);

	// for erase-operations
	private final Paint clearPaint;
	// temp. bounds
	private final IntBounds tmpBounds = new IntBounds();
	// debug draw
	private final Paint strokePaint;

	public OzfTileRenderer(MapSource2 source, OzfOptions options)
	{
		super(source);

		// clearPaint exists only when cropping applies, so the null check in renderTile also tests
		// the setting and the border; PorterDuff CLEAR makes the drawn area fully transparent
		// whatever the paint colour.
		if (cropToMmp && options.hasBorder())
		{
			clearPaint = new Paint();
			clearPaint.setAntiAlias(true);
			clearPaint.setColor(0xFFFFFFFF);
			clearPaint.setStyle(Paint.Style.FILL);
			clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		}

		else
		{
			clearPaint = null;
		}

		if (TileLayerBase.DEBUG)
		{
			strokePaint = new Paint();
			strokePaint.setAntiAlias(true);
			strokePaint.setColor(0xFFFF00FF);
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setStrokeWidth(2);
		}

		else
		{
			strokePaint = null;
		}
	}

	public Bitmap getTile(OzfLevel2 level, int x, int y)
			throws IOException, DataFormatException
	{
		IntPoint tileImage = level.getTileImage();
		Bitmap bmp = Bitmap.createBitmap(tileImage.x, tileImage.x, Bitmap.Config.ARGB_8888);
		if (!renderTile(bmp, level, x, y))
		{
			// A tile with no decoded data is handed to recycleBitmap, and its return value becomes
			// the result.
			bmp = ResourceHelper.recycleBitmap(bmp);
		}

		return bmp;
	}

	protected boolean renderTile(Bitmap bmp, OzfLevel2 level, int tgtX, int tgtY)
			throws IOException, DataFormatException
	{
		boolean result = false;
		IntBounds dataBounds = level.getPixelBounds();
		// Null bounds mean no limit; otherwise the tile index must lie inside them before anything
		// is decoded.
		if (dataBounds == null || dataBounds.contains(tgtX, tgtY))
		{
			result = decodeTile(bmp, level, tgtX, tgtY);

			IntPoint imgSize = level.getTileImage();
			if (result)
			{
				Polygon clipPath = level.getClipPath();
				if (clearPaint != null && clipPath != null)
				{
					// This is the tile rectangle in level pixels; for example a 256-pixel tile at
					// x=3 spans 768 to 1024.
					this.tmpBounds.minX = imgSize.x * (tgtX + 0);
					this.tmpBounds.maxX = imgSize.x * (tgtX + 1);
					this.tmpBounds.minY = imgSize.y * (tgtY + 0);
					this.tmpBounds.maxY = imgSize.y * (tgtY + 1);

					int clipType = ClippedBitmapSource.classifyClip(clipPath, this.tmpBounds);
					// classifyClip 0 empties the whole tile, 4 leaves it untouched, and any other
					// value clears only the part outside the polygon.
					if (clipType == 0)
					{
						// tile lies completely outside the clip path
						bmp.eraseColor(0);
					}
					else if (clipType != 4)
					{
						// clear everything outside the clip path
						int x0 = imgSize.x * tgtX, y0 = imgSize.y * tgtY;
						Path path = clipPath.toPath();
						// Inverse winding fills everything outside the polygon, so drawing it with
						// the clearing paint erases what lies beyond the border.
						path.setFillType(Path.FillType.INVERSE_WINDING);
						Canvas canvas = new Canvas(bmp);
						// The clip polygon is in level pixels; shifting by the tile origin puts it
						// into tile-local coordinates.
						canvas.translate(-x0, -y0);
						canvas.drawPath(path, clearPaint);
					}
				}


				// Edge trimming runs after clipping and only on tiles that decoded.
				if (filterBounds)
				{
					cropEdges(bmp, tgtX, tgtY, dataBounds, level.getTileImage());
				}
			}

			// The debug outline is drawn whenever the tile lies within bounds, even when decoding
			// failed and the bitmap stays blank.
			if (strokePaint != null)
			{
				Polygon clipPath = level.getClipPath();
				if (clipPath != null)
				{
					int x0 = imgSize.x * tgtX, y0 = imgSize.y * tgtY;
					Path path = clipPath.toPath();
					Canvas canvas = new Canvas(bmp);
					canvas.translate(-x0, -y0);
					canvas.drawPath(path, strokePaint);
				}
			}
		}

		return result;
	}

	// clears light edge pixels on tiles at the border of the data bounds
	private void cropEdges(Bitmap bmp, int tgtX, int tgtY, IntBounds dataBounds, IntPoint imgSize)
	{
		if (dataBounds != null)
		{
			if (tgtX == dataBounds.minX)
			{
				clearLeftEdge(bmp, imgSize);
			}

			// maxX and maxY are exclusive, so the last tile column is maxX - 1 and the last row is
			// maxY - 1.
			if (tgtX == dataBounds.maxX - 1)
			{
				clearRightEdge(bmp, imgSize);
			}

			if (tgtY == dataBounds.minY)
			{
				clearTopEdge(bmp, imgSize);
			}

			if (tgtY == dataBounds.maxY - 1)
			{
				clearBottomEdge(bmp, imgSize);
			}
		}
	}

	/**
	 * Scans each row from the left, skipping transparent pixels and clearing pixels whose red,
	 * green and blue are all 250 or more, until the first darker pixel stops that row; a row of
	 * (255,255,255), (252,251,250), (120,130,140) loses its first two pixels.
	 */
	private void clearLeftEdge(Bitmap bmp, IntPoint imgSize)
	{
		for (int y = 0; y < imgSize.y; y++)
		{
			for (int x = 0; x < imgSize.x; x++)
			{
				int color = bmp.getPixel(x, y);
				if (color != 0)
				{
					if (Color.red(color) < 250 || Color.green(color) < 250 || Color.blue(color) < 250)
					{
						break;
					}

					bmp.setPixel(x, y, 0);
				}
			}
		}
	}

    /**
     * Clear right edge.
     *
     * @param bmp     bmp
     * @param imgSize img size
     */
    private void clearRightEdge(Bitmap bmp, IntPoint imgSize)
    {
        for (int y = 0; y < imgSize.y; y++)
        {
            // Same scan as clearLeftEdge, but from the right end of each row.
            for (int x = imgSize.x - 1; x >= 0; x--)
            {
                int color = bmp.getPixel(x, y);
                if (color != 0)
                {
                    if (Color.red(color) < 250 || Color.green(color) < 250 || Color.blue(color) < 250)
                    {
                        // stop at the first dark pixel
                        break;
                    }

                    bmp.setPixel(x, y, 0);
                }
            }
        }
    }

	private void clearTopEdge(Bitmap bmp, IntPoint imgSize)
	{
		// Scans each column downward from the top with the same near-white rule.
		for (int x = 0; x < imgSize.x; x++)
		{
			for (int y = 0; y < imgSize.y; y++)
			{
				int color = bmp.getPixel(x, y);
				if (color != 0)
				{
					if (Color.red(color) < 250 || Color.green(color) < 250 || Color.blue(color) < 250)
					{
						break;
					}

					bmp.setPixel(x, y, 0);
				}
			}
		}
	}

    /**
     * Clear bottom edge.
     *
     * @param bmp     bmp
     * @param imgSize img size
     */
    private void clearBottomEdge(Bitmap bmp, IntPoint imgSize)
    {
        for (int x = 0; x < imgSize.x; x++)
        {
            // Scans each column upward from the bottom with the same rule.
            for (int y = imgSize.y - 1; y >= 0; y--)
            {
                int color = bmp.getPixel(x, y);
                if (color != 0)
                {
                    if (Color.red(color) < 250 || Color.green(color) < 250 || Color.blue(color) < 250)
                    {
                        // stop at the first dark pixel
                        break;
                    }

                    bmp.setPixel(x, y, 0);
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
	public byte[] readTile(int level, int x, int y)
	{
		// Raw tile bytes are not offered; callers use renderTile or renderTileAt instead.
		throw new UnsupportedOperationException(this.getClass().getSimpleName() + ".getImageAtOpt()");
	}

	/**
	 * Fills bmp with the pixels of tile (tgtX, tgtY) and reports whether anything was drawn;
	 * renderTile applies clipping and edge trimming only when this is true.
	 */
	protected abstract boolean decodeTile(Bitmap bmp, OzfLevel2 level, int tgtX, int tgtY)
			throws IOException, DataFormatException;

	/**
	 * The OzfTileDecoder implementation returns its shared bitmap, or null when nothing was drawn.
	 */
	public abstract Bitmap renderTileAt(OzfLevel2 level, int tgtX, int tgtY)
			throws IOException, DataFormatException;
}
