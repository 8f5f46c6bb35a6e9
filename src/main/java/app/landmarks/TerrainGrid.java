package app.landmarks;

import android.graphics.RectF;

/**
 * Projects the points of a height grid to the screen.
 */
public class TerrainGrid
{
  /** Elevation points. */
  public final float[] heights;
  /** The grid column count. */
  public final int cols;
  /** The grid row count. */
  public final int rows;

  /**
   * Configures a terrain model with its grid dimensions.
   * @param texture The elevation data, row by row.
   * @param cols The grid column count.
   * @param rows The grid row count.
   */
  public TerrainGrid (float[] texture, int cols, int rows)
  {
    // heights must hold at least cols * rows values, row by row.
    heights = texture;
    this.cols = cols;
    this.rows = rows;
  }

  /**
   * Projects all grid points over the specified bounds.
   * @return The projected x/y pairs, or <code>null</code> if no point is inside
   *         the clip or the projected extent is degenerate or too large.
   */
  public float[] computeBounds (MapRotator rotator, IntRect clip, RectF bounds, float zf, float base)
  {
    float[] result = null;

    // translate the specified rectangle to the graph routine
    float left = bounds.left;
    float top = bounds.top;
    // Grid spacing, which needs at least two columns and rows. Example: width 300 with 4 columns
    // gives 100 px steps.
    double aw = bounds.width() / (cols - 1.0);
    double ah = bounds.height() / (rows - 1.0);

    int offset = 0;
    int index = 0;
    float minX = Float.MAX_VALUE;
    float maxX = -Float.MAX_VALUE;
    float minY = Float.MAX_VALUE;
    float maxY = -Float.MAX_VALUE;
    boolean visible = false;
    float[] positions = new float[cols * rows * 2];

    for (int y = 0; y < rows; y++)
    {
      for (int x = 0; x < cols; x++)
      {
        // Heights scaled by zf are subtracted from base, so a higher point gets a smaller z.
        float z = base - heights[index++] * zf;
        float x0 = (float)(left + x * aw);
        float y0 = (float)(top + y * ah);

        // rotatePoints overwrites its input, so each point gets a fresh array.
        float[] values = rotator.rotatePoints (new double[] {x0, y0, z}, new float[2]);
        // store the projected point
        positions[offset + 0] = values[0];
        positions[offset + 1] = values[1];
        // rotated screen boundaries
        if (values[0] > maxX)
        {
          maxX = values[0];
        }
        if (values[0] < minX)
        {
          minX = values[0];
        }
        if (values[1] > maxY)
        {
          maxY = values[1];
        }
        if (values[1] < minY)
        {
          minY = values[1];
        }
        // has anything been seen?
        if (clip.contains (values[0], values[1]))
        {
          visible = true;
        }
        offset += 2;
      }
    }

    // only return the points if the extent is valid, not more than five times
    // the clip size and some point is visible
    if (maxX > minX && maxY > minY && maxX - minX <= clip.getWidth() * 5
        && maxY - minY <= clip.getHeight() * 5 && visible == true)
    {
      result = positions;
    }

    return result;
  }
}
