package app.landmarks;

/**
 * Common data store for all implementations of the {@link MapProjection} interface.
 */
public abstract class MapViewBase implements MapProjection
{
  /** The screen dimensions. */
  protected final IntPoint screen;
  /** The screen boundaries in pixels. */
  protected final IntRect bounds;
  /** The screen center. */
  protected final FloatPoint center;

  /** For change detection on the view model. */
  protected long version = 1;

  {
    screen = new IntPoint (0, 0);
    bounds = new IntRect();
    center = new FloatPoint();
  }

  /**
   * Changes the view dimensions and update the screen center.
   */
  public void resize (int w, int h)
  {
    screen.x = w;
    screen.y = h;
    bounds.left = 0;
    bounds.top = 0;
    bounds.right = w;
    bounds.bottom = h;
    center.x = bounds.getCenterX();
    center.y = bounds.getCenterY();

    // Every resize counts as a view change, even with unchanged w and h, so anything watching
    // getVersion redoes its work.
    ++version;
  }

  @Override
  public long getVersion ()
  {
    return version;
  }

  public IntPoint getScreen()
  {
    return screen;
  }

  @Override
  public IntRect getScreenBounds ()
  {
    return bounds;
  }

  @Override
  public IntRect getMapBounds()
  {
    // Without padding the map bounds are the same live object as the screen bounds, so callers see
    // later resizes in it.
    return bounds;
  }

  @Override
  public FloatPoint getCenter ()
  {
    return center;
  }

  @Override
  public DoublePoint projectTo (Coordinate coordinate, DoublePoint result)
  {
    return projectTo (coordinate.getLongitude(), coordinate.getLatitude(), result);
  }

  @Override
  public RotatedRect projectQuad (GridQuad quad, RotatedRect result)
  {
    // Corner order matches boundsToQuad: B top-left, A top-right, D bottom-right, C bottom-left.
    projectTo (quad.cornerB, result.cornerB);
    projectTo (quad.cornerA, result.cornerA);
    projectTo (quad.cornerD, result.cornerD);
    projectTo (quad.cornerC, result.cornerC);

    return result;
  }

  @Override
  public RotatedRect projectRect (PointRect rect, RotatedRect result)
  {
    projectTo (rect.left, rect.top, result.cornerB);
    projectTo (rect.right, rect.top, result.cornerA);
    projectTo (rect.right, rect.bottom, result.cornerD);
    projectTo (rect.left, rect.bottom, result.cornerC);

    return result;
  }

  /**
   * Computes the geographic corners of the specified screen bounds.
   */
  public GridQuad boundsToQuad (IntRect bounds, GridQuad quad)
  {
    // The returned quad is the caller's instance, overwritten corner by corner.
    unprojectTo (bounds.left, bounds.top, quad.cornerB); //NW
    unprojectTo (bounds.right, bounds.top, quad.cornerA); // NE
    unprojectTo (bounds.right, bounds.bottom, quad.cornerD); // SE
    unprojectTo (bounds.left, bounds.bottom, quad.cornerC); // SW

    return quad;
  }
}
