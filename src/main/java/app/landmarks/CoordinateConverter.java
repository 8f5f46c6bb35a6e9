package app.landmarks;

/**
 * Projects between geographic coordinates and flat screen pixels, without the
 * canvas perspective.
 */
public class CoordinateConverter extends MapViewBase
{
  private final TileMapRenderer model;
  private final float scaleFactor;
  private final GridQuad tmpQuad;
  {
    tmpQuad = new GridQuad();
  }

  public CoordinateConverter (TileMapRenderer context, float levelScaleFactor)
  {
    model = context;
    scaleFactor = levelScaleFactor;
  }

  @Override
  public double getHeight ()
  {
    return model.getZoom();
  }

  @Override
  public float getScale ()
  {
    return scaleFactor;
  }

  @Override
  public GridQuad getQuad ()
  {
    // The quad is one shared instance, overwritten on every call.
    return boundsToQuad (bounds, tmpQuad);
  }

  /**
   * Creates a geographic coordinate from the specified screen pixel position.
   */
  @Override
  public Coordinate unprojectTo (double x, double y, Coordinate coordinate)
  {
    // Starts at the viewport in map units and adds the pixel offset from the center over the
    // scale. Example: scale 2, 20 px right of center adds 10 map units.
    DoublePoint temp = new DoublePoint();
    GeoPoint v = model.getViewport();
    model.toMapPoint (v.getLongitude(), v.getLatitude(), temp);
    double scale = model.getEffectiveScale();
    temp.x += ((x - center.x) / scale);
    temp.y += ((y - center.y) / scale);
    model.toTilePoint (temp.x, temp.y, coordinate);

    return coordinate;
  }

  /**
   * Projects the specified longitude/latitude point relative to the viewport.
   * @return The projected screen coordinates.
   */
  @Override
  public DoublePoint projectTo (double lon, double lat, DoublePoint result)
  {
    GeoPoint v = model.getViewport();
    // Offsets are taken from the viewport, so the viewport itself lands exactly on the screen
    // center.
    projectDelta (v.getLongitude(), v.getLatitude(), lon, lat, result);
    // scale the offset and move it to the screen center
    double scale = model.getEffectiveScale();
    result.x = result.x * scale + center.x;
    result.y = result.y * scale + center.y;

    return result;
  }

  /**
   * Computes the map point offset of a position from a reference position.
   */
  private void projectDelta (double lon0, double lat0, double lon, double lat, DoublePoint result)
  {
    // result serves as scratch: the target point is kept in lx, ly before the reference point
    // overwrites it.
    model.toMapPoint (lon, lat, result);
    double lx = result.x;
    double ly = result.y;
    model.toMapPoint (lon0, lat0, result);
    result.x = lx - result.x;
    result.y = ly - result.y;
  }
}
