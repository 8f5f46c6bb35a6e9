package app.landmarks;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A map tile view component holding the current bitmap and a pending bitmap
 * that is faded in.
 */
public class MapTile extends ViewComponent
{
  private RotatedCanvasTransform task;
  private Bitmap bitmap;
  private Bitmap pending;
  private long swapTime;
  private int alpha;
  private TerrainGrid info;

  private final TileMapRenderer model;
  private final BitmapPool bitmapPool;

  {
    task = null;
    bitmap = null;
    pending = null;
    swapTime = 0;
    alpha = 0;
    info = null;
  }

  public MapTile (TileMapRenderer context, BitmapPool bitmapPool)
  {
    model = context;
    this.bitmapPool = bitmapPool;
  }

  @Override
  public void recycle ()
  {
    super.recycle();
    // Swapping first sends a pending bitmap through the same pool recycling.
    swapBuffers();
    if (bitmap != null)
    {
      bitmapPool.recycleBitmap (bitmap, "destroy");
    }
    bitmap = null;
    info = null;
  }

  @Override
  public void resize (int w, int h)
  {
    super.resize (w, h);
    // A pending bitmap is swapped in before the new load starts; the terrain info no longer fits
    // the size and is dropped.
    swapBuffers();
    model.startTileLoad (this);
    info = null;
  }

  @Override
  public void draw (Object canvas, DrawContext drawer)
  {
    model.drawTile ((Canvas)canvas, this, drawer);
  }

  @Override
  public void onAttach ()
  {
    model.prepareTile (this);
  }

  @Override
  public void onDetach ()
  {
    model.onTileReady (this);
  }

  public RotatedCanvasTransform getTask ()
  {
    return task;
  }

  public void setTask (RotatedCanvasTransform t)
  {
    task = t;
  }

  public void setInfo (TerrainGrid grid)
  {
    info = grid;
  }

  public TerrainGrid getInfo ()
  {
    return info;
  }

  /**
   * Removes the image from its view so the bitmap can be cached externally.
   */
  public Bitmap takeBitmap ()
  {
    Bitmap result = null;

    synchronized (getLock())
    {
      // The caller takes ownership of the returned bitmap; the tile no longer recycles it.
      swapBuffers();
      if (bitmap != null)
      {
        result = bitmap;
        bitmap = null;
      }
    }

    return result;
  }

  /**
   * Swaps in the pending bitmap, if there is one, and returns the current bitmap.
   */
  public Bitmap getBitmapSwapping ()
  {
    swapBuffers();
    return bitmap;
  }

  public Bitmap getBitmap ()
  {
    return bitmap;
  }

  public Bitmap getPending ()
  {
    return pending;
  }

  public int getAlpha ()
  {
    return alpha;
  }

  /**
   * Updates the fade-in alpha of the pending bitmap, or swaps it in when the
   * fade is complete.
   */
  public void touch ()
  {
    if (pending != null)
    {
      // The fade lasts 200 ms: alpha = 255 * elapsed / 200, so 100 ms gives 128. At 255 or above,
      // or if the clock went backwards, the pending bitmap takes over at once.
      long ellapsed = System.currentTimeMillis () - swapTime;
      if (ellapsed >= 0 == true)
      {
        long newAlpha = Math.round (255.0 * ellapsed / 200.0);
        if (newAlpha < 255)
        {
          alpha = (int) newAlpha;
        }
        else
        {
          swapBuffers();
        }
      }
      else
      {
        swapBuffers();
      }
    }
  }

  private void swapBuffers ()
  {
    if (pending != null)
    {
      // The replaced bitmap returns to the pool and the pending one becomes current.
      if (bitmap != null)
      {
        bitmapPool.recycleBitmap (bitmap, "_endSwaping");
      }
      bitmap = pending;
      pending = null;
    }
  }

  /**
   * Sets the specified bitmap as the main bitmap.
   */
  public void putBitmap (Bitmap bmp)
  {
    // Only fills an empty tile; with a bitmap present, the new one is neither stored nor recycled.
    if (bitmap == null)
    {
      bitmap = bmp;
    }
    else
    {
      AppLog.logSilentWarning (this, "doPutBitmap_S", "tried to override bitmap tile!");
    }
  }

  /**
   * Sets the specified bitmap as the pending bitmap.
   */
  public void setPending (Bitmap bmp)
  {
    // A bitmap still fading in becomes current first, so at most one is pending, and the fade
    // timer restarts.
    swapBuffers();
    swapTime = System.currentTimeMillis ();
    pending = bmp;
    setState (2);
  }
}
