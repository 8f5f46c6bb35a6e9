package app.landmarks;

/**
 * Provides a viewport model for a map.
 */
public interface MapProjection
{
  /**
   * A monotonically increasing value that detects the changes in a viewport model.
   */
  long getVersion ();

  /**
   * Projects the specified longitude/latitude point to screen pixel-space.
   */
  public DoublePoint projectTo (double lon, double lat, DoublePoint result);

  /**
   * Projects the specified coordinate to screen pixel-space.
   */
  public DoublePoint projectTo (Coordinate coordinate, DoublePoint result);

  /**
   * Projects the corners of a geographic quad to screen pixel-space.
   */
  public RotatedRect projectQuad (GridQuad quad, RotatedRect result);

  /**
   * Projects the corners of a geographic rectangle to screen pixel-space.
   */
  public RotatedRect projectRect (PointRect rect, RotatedRect result);

  /**
   * Creates a geographic coordinate from the specified screen pixel position.
   */
  public Coordinate unprojectTo (double x, double y, Coordinate result);

  /**
   * @return The screen bounds in pixels.
   */
  public IntRect getScreenBounds ();

  /**
   * @return The map bounds in pixels.
   */
  public IntRect getMapBounds ();

  /**
   * @return The screen center.
   */
  public FloatPoint getCenter ();

  /**
   * @return The scale factor of the map level.
   */
  public float getScale ();

  /**
   * @return The screen boundary as a geographic area.
   */
  public GridQuad getQuad ();

  /**
   * @return The zoom of the map.
   */
  public double getHeight ();
}
