/*
 * Combines a flat geographic projection with the canvas rotation and pitch matrix. Projecting goes
 * through the flat converter first and then through the matrix, and unprojecting inverts the
 * matrix first and then unprojects flat. While the matrix is inactive, both matrix steps leave
 * points unchanged, so results equal the flat ones. refresh has to run after the view angles
 * change so that the matrix and the reported center are current.
 */
package app.landmarks;

import android.graphics.Canvas;

/**
 * Delegates some of the {@link MapProjection} implementation to a canvas-bound perspective
 * projection implementation.
 */
public class PerspectiveMapView extends MapViewBase
{
  private final CanvasMatrix canvasMatrix;
  private final CoordinateConverter converter;
  private final GridQuad quad;
  /** Stores the padded map bounds. */
  private final IntRect bounds2;
  /** Stores the border distances from all four sides of the screen. Defined
      using the {@link #setPadding(IntRect)} method. */
  private final IntRect padding;
  /**
   * A copy-on-write list lets listeners be added while draw iterates over a snapshot.
   */
  private final java.util.List<RenderListener> renderListeners = new java.util.concurrent.CopyOnWriteArrayList<RenderListener> ();
  {
    quad = new GridQuad();
    bounds2 = new IntRect();
    padding = new IntRect();
  }

  public PerspectiveMapView (TileMapRenderer context, CanvasMatrix projector, float scaleFactor)
  {
    canvasMatrix = projector;
    converter = new CoordinateConverter (context, scaleFactor);
  }

  @Override
  public void resize (int w, int h)
  {
    super.resize (w, h);
    // The converter keeps its own untransformed bounds and center, and refresh maps that flat
    // center through the matrix.
    converter.resize (w, h);
    // update padded bounds
    updateBounds();
  }

  /**
   * Recomputes the screen center by transforming it through the canvas matrix.
   */
  public void refresh()
  {
    canvasMatrix.update (this);

    FloatPoint ctr = converter.getCenter();
    // With rotation or pitch active, the center this view reports can differ from the middle of
    // the screen.
    float[] point = canvasMatrix.mapPoints (new float[] {ctr.x, ctr.y});
    center.set (point[0], point[1]);
  }

  public boolean draw (Canvas canvas)
  {
    // A true result means the canvas was saved and the caller must restore it; listeners run after
    // this step in either case.
    final boolean applied = canvasMatrix.apply (canvas);
    for (RenderListener listener : renderListeners)
    {
      listener.onRender (this);
    }
    return applied;
  }

  public void addRenderListener (RenderListener listener)
  {
    renderListeners.add (listener);
  }

  /**
   * Defines the screen borders.
   */
  public void setPadding (IntRect padding)
  {
    this.padding.setFrom (padding);
    updateBounds();

    // Padding changes the map bounds without a resize, so the version is bumped here for change
    // detection.
    version++;
  }

  private void updateBounds ()
  {
    // Padding shrinks each side of the screen; for example, a 1080 by 1920 screen with padding 10,
    // 100, 10, 200 gives bounds 10, 100, 1070, 1720.
    bounds2.left = bounds.left + padding.left;
    bounds2.top = bounds.top + padding.top;
    bounds2.right = bounds.right - padding.right;
    bounds2.bottom = bounds.bottom - padding.bottom;
  }

  @Override
  public IntRect getMapBounds ()
  {
    return bounds2;
  }

  public IntRect getPadding ()
  {
    return padding;
  }

  public float getPerspectiveScale ()
  {
    return canvasMatrix.getScale();
  }

  public CoordinateConverter getConverter ()
  {
    return converter;
  }

  @Override
  public Coordinate unprojectTo (double x, double y, Coordinate coordinate)
  {
    float[] buffer = new float[] {(float)x, (float)y};
    buffer = canvasMatrix.invertPoints (buffer);

    converter.unprojectTo (buffer[0], buffer[1], coordinate);
    return coordinate;
  }

  @Override
  public DoublePoint projectTo (double lon, double lat, DoublePoint result)
  {
    converter.projectTo (lon, lat, result);
    float[] buffer = new float[] {(float)result.x, (float)result.y};
    canvasMatrix.mapPoints (buffer);

    return result.set (buffer[0], buffer[1]);
  }

  @Override
  public GridQuad getQuad ()
  {
    // Uses the full screen bounds, not the padded map bounds.
    return boundsToQuad (bounds, quad);
  }

  @Override
  public double getHeight ()
  {
    return converter.getHeight();
  }

  @Override
  public float getScale ()
  {
    return converter.getScale();
  }
}
