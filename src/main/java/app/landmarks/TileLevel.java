/*
 * One level of the pyramid TileWriter builds. It owns a tile-sized ARGB bitmap and canvas that are
 * cleared and reused for each tile, plus a state the writer sets after composing a tile. In
 * TileWriter, parent is the next finer level, fullSize is this level's pixel size and scaledSize
 * is its tile count.
 */
package app.landmarks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class TileLevel implements Cancellable
{
	public static final int DRAW_EMPTY = 0x00;
	public static final int DRAW_DONE_TRANS = 0x01;
	public static final int DRAW_DONE_OPAQUE = 0x02;

	public final TileLevel parent;
	public final IntPoint fullSize;
	public final IntPoint tileSize;
	public final IntPoint scaledSize;
	public final int zoom;
	public final int index;

	private final IntPoint halfTileSize;
	private final Bitmap bitmap;
	private final Canvas canvas;
	private final Rect tileRect = new Rect();
	private int state = DRAW_EMPTY;

	public TileLevel(TileLevel parent, IntPoint fullSize, IntPoint tileSize, IntPoint scaledSize, int zoom, int index)
	{
		this.parent = parent;
		this.fullSize = fullSize;
		this.tileSize = tileSize;
		this.scaledSize = scaledSize;
		this.zoom = zoom;
		this.index = index;
		this.halfTileSize = new IntPoint(tileSize.x / 2, tileSize.y / 2);
		this.bitmap = Bitmap.createBitmap(tileSize.x, tileSize.y, Bitmap.Config.ARGB_8888);
		this.canvas = new Canvas(this.bitmap);
	}

	@Override
	public void cancel()
	{
		ResourceHelper.recycleBitmap(bitmap);
	}

	public long getPixelCount()
	{
		// Follows parent links to the level without one and returns its scaledSize product, e.g.
		// 70 at every level for a 10 by 7 root.
		return parent != null ? parent.getPixelCount() : scaledSize.x * scaledSize.y;
	}

	public void clear()
	{
		state = DRAW_EMPTY;
		bitmap.eraseColor(Color.TRANSPARENT);
	}

	public void drawTile(int x, int y, Bitmap source, Paint paint)
	{
		// Places a source in quadrant (x, y), each 0 or 1: with 256-pixel tiles, (1, 0) fills
		// 128..256 across and 0..128 down.
		tileRect.set(halfTileSize.x * x, halfTileSize.y * y, (x + 1) * halfTileSize.x, (y + 1) * halfTileSize.y);
		MenuDrawables.drawBitmapRegion(canvas, source, null, tileRect, paint);
	}

	public Rect getTileRect(int x, int y)
	{
		// The shared tileRect is overwritten here and in drawTile; edge tiles are clipped, e.g.
		// 256-pixel tiles over 600 pixels give 512..600 for x = 2.
		tileRect.left = tileSize.x * x;
		tileRect.top = tileSize.y * y;
		tileRect.right = Math.min(tileRect.left + tileSize.x, fullSize.x);
		tileRect.bottom = Math.min(tileRect.top + tileSize.y, fullSize.y);
		return tileRect;
	}

	public Canvas getCanvas()
	{
		return canvas;
	}

	public Bitmap getBitmap()
	{
		return bitmap;
	}

	public void setState(int aState)
	{
		state = aState;
	}

	public int getState()
	{
		return state;
	}
}
