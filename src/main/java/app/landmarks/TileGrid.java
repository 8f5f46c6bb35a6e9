package app.landmarks;

import android.graphics.Canvas;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The cells of the map canvas: a w x h block of tiles around a centre given in tile
 * coordinates of the current level. Cells that leave the block are moved to the tiles
 * that enter it and load again on a worker thread.
 */
public class TileGrid
{
  private final MapProjection2 owner;
  private final DrawContext drawContext = new DrawContext ();
  private final IntPoint size = new IntPoint (0, 0);
  private ExecutorService loader = null;
  private ViewComponent[][] tiles = null;
  private double centerX = 0.0d;
  private double centerY = 0.0d;

  public TileGrid (MapProjection2 owner)
  {
    this.owner = owner;
  }

  public boolean isInitialized ()
  {
    return tiles != null;
  }

  public IntPoint getSize ()
  {
    return size;
  }

  public double getCenterX ()
  {
    return centerX;
  }

  public double getCenterY ()
  {
    return centerY;
  }

  public ViewComponent[][] getTiles ()
  {
    return tiles != null ? tiles : new ViewComponent[0][0];
  }

  public Coordinate getCenter ()
  {
    final GeoPoint location = new GeoPoint ();
    owner.mapToTile (centerX, centerY, location);
    return location;
  }

  public void setCenter (Coordinate location)
  {
    final DoublePoint point = new DoublePoint ();
    owner.mapToTile (location.getLongitude (), location.getLatitude (), point);
    centerX = point.x;
    centerY = point.y;
    place ();
  }

  /** Loads again the shown cells whose tiles the box (longitudes, latitudes) covers, and their neighbours, into which markers and labels reach. */
  public void scrollTo (PointRect box, boolean advance)
  {
    final DoublePoint a = new DoublePoint ();
    final DoublePoint b = new DoublePoint ();
    owner.mapToTile (box.left, box.top, a);
    owner.mapToTile (box.right, box.bottom, b);
    for (ViewComponent[] row : getTiles ())
    {
      for (ViewComponent tile : row)
      {
        if (tile.getState () != 0
            && tile.getGridX () >= MathUtil.floorToInt (Math.min (a.x, b.x)) - 1 && tile.getGridX () <= MathUtil.floorToInt (Math.max (a.x, b.x)) + 1
            && tile.getGridY () >= MathUtil.floorToInt (Math.min (a.y, b.y)) - 1 && tile.getGridY () <= MathUtil.floorToInt (Math.max (a.y, b.y)) + 1)
        {
          load (tile, tile.getGridX (), tile.getGridY ());
        }
      }
    }
  }

  /** Scrolls the tiles by dx, dy tiles (a finger's drag): the centre moves the other way. */
  public void scrollBy (double dx, double dy)
  {
    centerX -= dx;
    centerY -= dy;
    place ();
  }

  public void resize (int w, int h)
  {
    clear ();
    tiles = new ViewComponent[h][w];
    size.set (w, h);
    for (int row = 0; row < h; row++)
    {
      for (int col = 0; col < w; col++)
      {
        tiles[row][col] = owner.createTile ();
      }
    }
  }

  /** Column of the first cell: the block, one cell wider than the screen, is centred on the screen's centre. */
  private int firstX ()
  {
    return MathUtil.floorToInt (centerX - (size.x - 1) / 2.0d);
  }

  private int firstY ()
  {
    return MathUtil.floorToInt (centerY - (size.y - 1) / 2.0d);
  }

  /** Loads every cell of the block again: the canvas's painters or their tiles changed. */
  public void refresh ()
  {
    clear ();
    place ();
  }

  /**
   * Moves every cell whose tile left the block to a tile that entered it and starts its load.
   */
  private void place ()
  {
    if (tiles == null)
    {
      return;
    }
    final int x0 = firstX ();
    final int y0 = firstY ();
    final boolean[][] shown = new boolean[size.y][size.x];
    final java.util.ArrayList<ViewComponent> free = new java.util.ArrayList<ViewComponent> ();
    for (ViewComponent[] row : tiles)
    {
      for (ViewComponent tile : row)
      {
        final int col = tile.getGridX () - x0;
        final int line = tile.getGridY () - y0;
        if (tile.getState () != 0 && col >= 0 && col < size.x && line >= 0 && line < size.y && !shown[line][col])
        {
          shown[line][col] = true;
        }
        else
        {
          free.add (tile);
        }
      }
    }
    int next = 0;
    for (int line = 0; line < size.y; line++)
    {
      for (int col = 0; col < size.x; col++)
      {
        if (!shown[line][col])
        {
          load (free.get (next++), x0 + col, y0 + line);
        }
      }
    }
  }

  private void load (final ViewComponent tile, int x, int y)
  {
    if (tile.getState () != 0)
    {
      tile.recycle ();
    }
    tile.resize (x, y);
    if (loader == null)
    {
      loader = Executors.newSingleThreadExecutor ();
    }
    final int turn = tile.getLoads ();
    loader.execute (new Runnable ()
    {
      @Override
      public void run ()
      {
        synchronized (tile.getLock ())
        {
          // Only the newest load queued for a cell runs: the ones queued before it, for a tile the
          // cell left or for the same tile, end here, so the cell is painted once.
          if (tile.getState () == 0 || turn != tile.getLoads ())
          {
            return;
          }
          else if (tile.getState () != 1)
          {
            // An earlier load, still painting when this one was queued (the cell moved or was
            // reloaded), marked it ready (2) or failed (3) with that paint: it loads again.
            tile.setState (1);
          }
        }
        tile.onAttach ();
        tile.onDetach ();
      }
    });
  }

  public ViewComponent getTile (int x, int y)
  {
    if (tiles != null)
    {
      for (ViewComponent[] row : tiles)
      {
        for (ViewComponent tile : row)
        {
          if (tile.getState () != 0 && tile.getGridX () == x && tile.getGridY () == y)
          {
            return tile;
          }
        }
      }
    }
    return null;
  }

  /** Whether the tile coordinates x, y lie in the block. */
  public boolean contains (double x, double y)
  {
    final int x0 = firstX ();
    final int y0 = firstY ();
    return tiles != null && x >= x0 && x < x0 + size.x && y >= y0 && y < y0 + size.y;
  }

  /**
   * Draws each cell of w x h pixels; the grid centre sits at the centre of the given bounds.
   */
  public void drawGrid (Canvas canvas, int left, int top, int right, int bottom, int w, int h)
  {
    if (tiles == null)
    {
      return;
    }
    final double screenX = (left + right) / 2.0d;
    final double screenY = (top + bottom) / 2.0d;
    for (ViewComponent[] row : tiles)
    {
      for (ViewComponent tile : row)
      {
        if (tile.getState () != 0)
        {
          drawContext.left = (float) (screenX + (tile.getGridX () - centerX) * w);
          drawContext.top = (float) (screenY + (tile.getGridY () - centerY) * h);
          drawContext.width = w;
          drawContext.height = h;
          tile.draw (canvas, drawContext);
        }
      }
    }
  }

  /** Rows of h pixels that the span from top to bottom crosses, times the columns. */
  public int countVisibleTiles (int top, int bottom, int h)
  {
    if (tiles == null || h <= 0)
    {
      return 0;
    }
    final double screenY = (top + bottom) / 2.0d;
    int rows = 0;
    for (int line = 0; line < size.y; line++)
    {
      final double y = screenY + (firstY () + line - centerY) * h;
      if (y + h > top && y < bottom)
      {
        rows++;
      }
    }
    return rows * size.x;
  }

  /** Recycles every cell; the next refresh loads them again. */
  public void clear ()
  {
    if (tiles != null)
    {
      for (ViewComponent[] row : tiles)
      {
        for (ViewComponent tile : row)
        {
          tile.recycle ();
        }
      }
    }
  }

  public void release ()
  {
    clear ();
    tiles = null;
    size.set (0, 0);
    if (loader != null)
    {
      loader.shutdownNow ();
      loader = null;
    }
  }
}
