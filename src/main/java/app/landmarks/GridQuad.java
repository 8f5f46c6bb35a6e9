/*
 * Holds four GeoPoint corners laid out as in RotatedRect, and derives a horizontal center and a
 * bounding box from them. setBounds fills the corners from a PointRect. fillBounds or getBounds
 * then rebuild a box from whatever the corners hold at that moment, so corners that were moved one
 * by one still yield the box around them. In the bounds, left and right come from longitudes, and
 * top and bottom come from latitudes.
 */
package app.landmarks;

/**
 * Four GeoPoint corners named as in RotatedRect. The bounds are computed from their longitudes and
 * latitudes.
 */
public class GridQuad
{
  public final GeoPoint cornerA;
  public final GeoPoint cornerB;
  public final GeoPoint cornerC;
  public final GeoPoint cornerD;

  public GridQuad()
  { cornerA = new GeoPoint();
    cornerB = new GeoPoint();
    cornerC = new GeoPoint();
    cornerD = new GeoPoint();
  }

  public GridQuad setBounds(PointRect grid2GeoBounds)
  { // B top-left, A top-right, D bottom-right, C bottom-left
    cornerB.setLatLon(grid2GeoBounds.left, grid2GeoBounds.top);
    cornerA.setLatLon(grid2GeoBounds.right, grid2GeoBounds.top);
    cornerD.setLatLon(grid2GeoBounds.right, grid2GeoBounds.bottom);
    cornerC.setLatLon(grid2GeoBounds.left, grid2GeoBounds.bottom);
    return this;
  }
  
  /** Center of the horizontal extent of the four corners.
    */
  public double centerX()
  { return (Math.min(Math.min(cornerB.getLongitude(), cornerC.getLongitude()), Math.min(cornerA.getLongitude(), cornerD.getLongitude())) + 
            Math.max(Math.max(cornerB.getLongitude(), cornerC.getLongitude()), Math.max(cornerA.getLongitude(), cornerD.getLongitude()))) * 0.5d;
  }
  
  /**
   * Allocates a new PointRect on each call; fillBounds lets a caller reuse one instead.
   */
  public PointRect getBounds()
  { return fillBounds(new PointRect()); }
  
  public PointRect fillBounds(PointRect result)
  { result.left = Math.min(Math.min(cornerB.getLongitude(), cornerC.getLongitude()), Math.min(cornerA.getLongitude(), cornerD.getLongitude()));
    result.right = Math.max(Math.max(cornerB.getLongitude(), cornerC.getLongitude()), Math.max(cornerA.getLongitude(), cornerD.getLongitude()));
    // Top is the largest latitude and bottom the smallest, so latitudes 40 and 45 give top 45 and
    // bottom 40.
    result.top = Math.max(Math.max(cornerB.getLatitude(), cornerC.getLatitude()), Math.max(cornerA.getLatitude(), cornerD.getLatitude()));
    result.bottom = Math.min(Math.min(cornerB.getLatitude(), cornerC.getLatitude()), Math.min(cornerA.getLatitude(), cornerD.getLatitude()));
    return result;
  }
}
