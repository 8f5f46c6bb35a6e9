/*
 * Cuts the image behind a TileCanvasSource into a pyramid of tiles, each written through a stream
 * from TileStreamFactory. writeTiles links one TileLevel per level, from full resolution up to the
 * coarsest, then walks the coarsest tiles. writeTile recurses down, encodes the full-resolution
 * tiles and builds each coarser tile from its four children drawn at half size. Progress goes to
 * status as setRange(total, done), and a ready status stops the walk. finishLevels recycles every
 * level bitmap, so a chain of levels serves one writeTiles call.
 */
package app.landmarks;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.IOException;
import java.io.OutputStream;

public class TileWriter
{
	private final TileCanvasSource tileSource;
	private final TileStreamFactory streamFactory;
	private final Paint paint;

	private ImageEncoder encoder;
	private Bitmap.CompressFormat format = null;
	private int quality = 80;
	private boolean overwrite = false;

	private long bytesWritten = 0;
	private long pixelsWritten = 0;

	public TileWriter(TileCanvasSource tileSource, TileStreamFactory streamFactory)
	{
		this.tileSource = tileSource;
		this.streamFactory = streamFactory;

		paint = new Paint();
		paint.setAntiAlias(false);
		paint.setFilterBitmap(true);
		encoder = Compat.getBitmapEncoder();
	}

	public void setFormat(String aNameOrFormat, int quality, boolean overwrite)
	{
		this.format = encoder.formatForName(aNameOrFormat);
		this.quality = quality;
		this.overwrite = overwrite;
	}

	public boolean writeTiles(ValueStore status, IntPoint targetSize, int levels) throws IOException
	{
		final IntPoint sourceSize = tileSource.getTileSize();

		TileLevel level = null;
		int scale = 1;

		// initialize levels and maximum tile count

		for (int i = levels - 1; i >= 0; --i)
		{
			// Example: a 1000 by 600 source, 256-pixel tiles and 3 levels give pixel sizes
			// 1000x600, 500x300 and 250x150, with 4x3, 2x2 and 1x1 tiles; the loop ends on the
			// coarsest level, index 0.
			final IntPoint scaledSize = new IntPoint(
				(int)Math.ceil(1.0 * sourceSize.x / scale),
				(int)Math.ceil(1.0 * sourceSize.y / scale));

			final IntPoint tileSize = targetSize;

			final IntPoint tileCount = new IntPoint(
				(int)Math.ceil(1.0 * scaledSize.x / tileSize.x),
				(int)Math.ceil(1.0 * scaledSize.y / tileSize.y));

			level = new TileLevel(level, scaledSize, tileSize, tileCount, scale, i);
			scale *= 2;
		}

		final int width = level.scaledSize.x;
		final int height = level.scaledSize.y;

		// The total is the full-resolution tile count (12 in that example); pixelsWritten counts
		// visited full-resolution slots.
		bytesWritten = level.getPixelCount();
		pixelsWritten = 0;

		for (int y = 0; y < height; ++y)
			for (int x = 0; x < width; ++x)
			{
				writeTile(status, targetSize, level, x, y);
				if (status.isReady()) return finishLevels(level);
			}

		return finishLevels(level);
	}

	private boolean finishLevels(TileLevel level)
	{
		while (level != null)
		{
			level.cancel();
			level = level.parent;
		}

		return pixelsWritten > 0;
	}

	private void encodeTo(OutputStream o, Bitmap b, boolean o2) throws IOException
	{
		try
		{
			// The stream is closed even when compression fails; the last argument is true whenever
			// overwrite is set.
			encoder.compress(b, o, format, quality, overwrite || o2);
		}
		finally
		{
			o.close();
		}
	}

	private void writeTile(ValueStore status, IntPoint scaled, TileLevel level, int x, int y) throws IOException
	{
		final TileLevel prev = level.parent;
		final Rect tileRect;

		// Only reached with a single level, since a level whose parent has no parent handles those
		// children itself.
		if (prev == null)
		{
			final Bitmap source = tileSource.borrowBitmap((tileRect = level.getTileRect(x, y)));

			if (source != null)
			{
				// A full-size tile is encoded as borrowed. A smaller edge tile is first drawn at
				// the top-left of the cleared, transparent level bitmap. Strips 1 pixel wide or
				// tall are skipped but still counted.
				if (tileRect.width() == scaled.x && tileRect.height() == scaled.y)
					encodeTo(streamFactory.openOutput(x, y, level.index), source, tileSource.isOpaque());
				else if (tileRect.width() > 1 && tileRect.height() > 1)
				{
					tileRect.set(0, 0, source.getWidth(), source.getHeight());

					level.clear();
					MenuDrawables.drawBitmapRegion(level.getCanvas(), source, null, tileRect, null);
					encodeTo(streamFactory.openOutput(x, y, level.index), level.getBitmap(), true);
				}

				tileSource.returnBitmap(source);
			}

			pixelsWritten++;
			status.setRange(bytesWritten, pixelsWritten);
		}
		else
		{
			level.clear();

			int bitmapCount = 0;
			int pngCount = 0;

			if (prev.parent == null)
			{
				// Children are the four full-resolution tiles 2x..2x+1 by 2y..2y+1; slots outside
				// the image have non-positive size and are skipped.
				for (int y1 = 0, ystr = 2; y1 < 2; ++y1)
					for (int x1 = 0, xstr = 2; x1 < 2; ++x1)
					{
						final int xi = x * xstr + x1;
						final int yi = y * ystr + y1;
						final Rect rect = prev.getTileRect(xi, yi);
						final Bitmap source;

						int width = rect.width();
						int height = rect.height();

						if (width > 0 && height > 0 && (source = tileSource.borrowBitmap(rect)) != null)
						{
							if (width == scaled.x && height == scaled.y)
							{
								final boolean opaque = tileSource.isOpaque();

								encodeTo(streamFactory.openOutput(xi, yi, prev.index), source, opaque);
								level.drawTile(x1, y1, source, paint);
								if (opaque) pngCount++;
								else bitmapCount++;
							}
							else
							{
								rect.set(0, 0, source.getWidth(), source.getHeight());

								prev.clear();
								MenuDrawables.drawBitmapRegion(prev.getCanvas(), source, null, rect, null);
								encodeTo(streamFactory.openOutput(xi, yi, prev.index), prev.getBitmap(), true);
								// Drawn right away because prev's bitmap is reused by the next
								// child.
								level.drawTile(x1, y1, prev.getBitmap(), paint);
								pngCount++;
							}

							tileSource.returnBitmap(source);
						}

						pixelsWritten++;
						status.setRange(bytesWritten, pixelsWritten);
						if (status.isReady()) return;
					}
			}
			else
			{
				for (int y1 = 0; y1 < 2; ++y1)
					for (int x1 = 0; x1 < 2; ++x1)
					{
						final int xi = x * 2 + x1;
						final int yi = y * 2 + y1;

						// Each finer tile is written first, then its bitmap is copied into this
						// quadrant before the next recursive call overwrites it; an empty child
						// leaves its quadrant transparent.
						if (xi < prev.scaledSize.x && yi < prev.scaledSize.y)
						{
							writeTile(status, scaled, prev, xi, yi);
							if (status.isReady()) return;

							if (prev.getState() == TileLevel.DRAW_DONE_OPAQUE)
							{
								level.drawTile(x1, y1, prev.getBitmap(), paint);
								bitmapCount++;
							}
							else if (prev.getState() == TileLevel.DRAW_DONE_TRANS)
							{
								level.drawTile(x1, y1, prev.getBitmap(), paint);
								pngCount++;
							}
						}
					}
			}

			// When bitmapCount reaches 4, the tile is encoded with false and marked
			// DRAW_DONE_OPAQUE; any other non-empty mix is encoded with true and marked
			// DRAW_DONE_TRANS. With no children, nothing is written and the state stays DRAW_EMPTY
			// from clear.
			if (bitmapCount == 4)
			{
				encodeTo(streamFactory.openOutput(x, y, level.index), level.getBitmap(), false);
				level.setState(TileLevel.DRAW_DONE_OPAQUE);
			}
			else if (bitmapCount > 0 || pngCount > 0)
			{
				encodeTo(streamFactory.openOutput(x, y, level.index), level.getBitmap(), true);
				level.setState(TileLevel.DRAW_DONE_TRANS);
			}
		}
	}
}
