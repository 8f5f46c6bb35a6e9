package app.landmarks;

public class NearestFinder extends PriorityList<Measurement> {
  /**
   * Features farther than this from every track row get no measurement.
   */
  private static final double MAX_NEARBY = 250.0;

  /**
   * Finds for each of the specified landmarks the nearest row of the specified track.
   * Input: landmark-node
   * Output: list of measurements
   * */
  public void findNearest(FilteredTrack filteredTrack, LandmarkNode landmarkNode) {
    // Track, find the row closest to input (landmark position)
    for (Feature feature : (Iterable<Feature>) landmarkNode.getNodes()) {
      // With an empty track, min_dist stays at MAX_VALUE and nothing is added.
      int min = 0;
      // One GeoPoint is reused for every row instead of allocating one per row.
      final GeoPoint geoPoint = new GeoPoint();
      double dist;
      double min_dist = Double.MAX_VALUE;
      final int length = filteredTrack.rowCount();
      for (int r = 0; r < length; r++) {
        geoPoint.setLatLon(filteredTrack.getLatitude(r), filteredTrack.getLongitude(r));
        dist = geoPoint.distanceTo(feature.getLocation());
        // Strict less-than keeps the earliest row when distances tie.
        if (dist < min_dist) {
          min_dist = dist;
          min = r;
        }
      }
      if (min_dist <= MAX_NEARBY) {
        // The measurement is placed by the nearest row and carries the feature's timestamp.
        insertSorted(new Measurement(min, 5, feature.getTimestamp()));
      }
    }
  }
}
