/*
 * Wraps another TileCanvasSource so that each borrowed region bitmap is cut to a polygon. Tiles
 * with all four corners inside the polygon pass through unchanged. Tiles with no corner and no
 * polygon vertex inside are given back to the wrapped source, and null is returned. Every other
 * tile has the area outside the polygon erased to transparent. cancel, tile size and bitmap return
 * are forwarded to the wrapped source, which receives every bitmap back. The clipped flag records
 * whether the latest borrow erased anything, and isOpaque reports it.
 */
package app.landmarks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;

public class ClippedBitmapSource implements TileCanvasSource
  {
  private final TileCanvasSource     source;
  private final Polygon              clip;
  /**
   * Scratch bounds refilled from each source rectangle before classification, so no bounds object
   * is allocated per tile.
   */
  private final IntBounds            recycle = new IntBounds();
  private final Paint                clearPaint;
  private boolean                    clipped = false;

  public ClippedBitmapSource(Polygon clip, TileCanvasSource source)
    {
    this.source = source;
    this.clip = clip;

    clearPaint = new Paint();
    clearPaint.setAntiAlias(true);
    clearPaint.setColor(Color.WHITE);
    clearPaint.setStyle(Paint.Style.FILL);
    // CLEAR makes every pixel covered by a draw with this paint fully transparent, so the white
    // colour never shows.
    clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

  public ClippedBitmapSource(Polygon clip, InputStream stream, IntPoint imageSize, boolean forceScale) throws IOException
    { this(clip, new RegionBitmapSource(stream, imageSize, forceScale)); }

  @Override
  public void cancel()
    { source.cancel(); }

  @Override
  public IntPoint getTileSize()
    { return source.getTileSize(); }

  @Override
  public boolean isOpaque()
    { return clipped; }

  @Override
  public Bitmap borrowBitmap(Rect srcRect)
    {
    final Bitmap bitmap = source.borrowBitmap(srcRect);
    // Reset on every borrow so isOpaque reflects only this call; it stays false when the source
    // returns null or no clip is set.
    this.clipped = false;
    return bitmap == null || clip == null ? bitmap : clipBitmap(bitmap, clip, srcRect);
    }

  @Override
  public void returnBitmap(Bitmap bitmap)
    { source.returnBitmap(bitmap); }

  private Bitmap clipBitmap(Bitmap bitmap, Polygon clip, Rect srcRect)
    {
    recycle.minX = srcRect.left;
    recycle.maxX = srcRect.right;
    recycle.minY = srcRect.top;
    recycle.maxY = srcRect.bottom;

    final int clipCount = classifyClip(clip, recycle);
    // A result of -1 (no corner inside, but a polygon vertex inside the tile) falls through to the
    // partial branch, not the empty one.
    if (clipCount == 0)
      { // empty bitmap
      source.returnBitmap(bitmap);
      bitmap = null;
      }
    else if (clipCount == 4)
      { // full bitmap, kept as is
      }
    else
      { // partial bitmap
      final Canvas canvas;
      // A Canvas can only draw into a mutable bitmap, so an immutable one is first drawn into a
      // fresh ARGB_8888 copy.
      if (bitmap.isMutable())
        canvas = new Canvas(bitmap);
      else
        { // draw into a mutable copy and give the original back
        final Bitmap mutableBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(mutableBitmap);
        MenuDrawables.drawBitmapAt(canvas, bitmap, 0.0f, 0.0f, null);
        // The original goes back to the source at once because the caller receives the copy and
        // will later return that instead.
        source.returnBitmap(bitmap);
        bitmap = mutableBitmap;
        }
      final int decalX = srcRect.left;
      final int decalY = srcRect.top;
      final Path clipPath = clip.toPath();
      // INVERSE_WINDING fills everything outside the polygon, so drawing it with the CLEAR paint
      // erases only the outside part of the tile.
      clipPath.setFillType(Path.FillType.INVERSE_WINDING);
      // Polygon coordinates are in full-image space; shifting by the rectangle's top-left maps
      // them onto the tile, e.g. a node at (300, 200) with srcRect starting at (256, 128) lands on
      // pixel (44, 72).
      canvas.translate(-decalX, -decalY); // reset bitmap to this source coordinate system
      canvas.drawPath(clipPath, clearPaint);
      this.clipped = true;
      }

    return bitmap;
    }

  /**
   * @return count of bounds corners inside the clip (0 to 4), or -1 if none is but a clip node lies inside the bounds
   */
  public static int classifyClip(Polygon clip, IntBounds bounds)
    {
    int clipCount = 0;
    if (clip.contains(bounds.minX, bounds.minY))
        clipCount ++;
    if (clip.contains(bounds.maxX, bounds.minY))
        clipCount ++;
    if (clip.contains(bounds.minX, bounds.maxY))
        clipCount ++;
    if (clip.contains(bounds.maxX, bounds.maxY))
        clipCount ++;

    // Vertices are scanned only when no corner is inside, to tell a tile the polygon reaches into
    // (-1) apart from one handled as outside (0).
    if (clipCount == 0)
      for (DoublePoint node : clip)
        if (bounds.containsPoint(node.x, node.y))
          { clipCount = -1; break; }

    return clipCount;
    }
  }
