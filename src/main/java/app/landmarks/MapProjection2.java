package app.landmarks;

/**
 * The owner of a TileGrid: converts between tile coordinates of the current level and
 * locations, and makes the grid's cells.
 */
public interface MapProjection2
{
  /** Tile coordinates to a location. */
  public void mapToTile (double x, double y, Coordinate location);

  /** Longitude and latitude to tile coordinates. */
  public void mapToTile (double lon, double lat, DoublePoint tile);

  public ViewComponent createTile ();
}
