/*
 * Exports each feature's geodesic distance from one fixed reference point, rounded to whole
 * meters, e.g. 12.5 becomes 13.
 */
package app.landmarks;

public class DistanceColumn extends Column {
  private final GeoPoint geodesic;

  public DistanceColumn(GeoPoint geodesic) {
    super();
    this.geodesic = geodesic;
  }

  public String getName() {
    return "distance (m)";
  }

  @Override
  public String getValue(Feature node) {
    return Long.toString(Math.round(geodesic.geodesicDistanceTo(node.getLocation())));
  }
}
