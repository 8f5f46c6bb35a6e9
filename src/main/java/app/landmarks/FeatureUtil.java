package app.landmarks;

/**
 * Geometry of landmark point lists.
 */
public class FeatureUtil {

    /**
     * Whether the ring's points run clockwise on the map (longitude east, latitude north), by the
     * sign of its shoelace area. Shapefiles give outer rings clockwise and holes counterclockwise.
     */
    public static boolean isClockwise(LandmarkNode ring) {
        final int n = ring.size();
        double twiceArea = 0;
        for (int i = 0; i < n; i++) {
            final AltitudePoint a = ring.nodeAt(i);
            final AltitudePoint b = ring.nodeAt((i + 1) % n);
            twiceArea += (b.getLongitude() - a.getLongitude()) * (b.getLatitude() + a.getLatitude());
        }
        return twiceArea > 0;
    }
}
