/*
 * Orders NamedEntry objects by their distance from one fixed GeoPoint, nearest first, so that a
 * raw-typed list sort puts the closest entries at the front.
 */
package app.landmarks;

import java.util.Comparator;

public class DistanceComparator implements Comparator {


    // the comparator delivers -1 for : lhs < rhs
    @Override
    public int compare(Object lhs, Object rhs) {
        // Any argument that is not a NamedEntry fails here with a ClassCastException.
        return compareByDistance((NamedEntry) lhs, (NamedEntry) rhs);
    }

    private final GeoPoint projection;

    public DistanceComparator(GeoPoint projection) {
        this.projection = projection;
    }

    public int compareByDistance(NamedEntry lhs, NamedEntry rhs) {
        double left = projection.distanceTo(lhs.reference);
        double right = projection.distanceTo(rhs.reference);
        // Distances of 3 and 5 give -1, 5 and 3 give 1, and equal distances give 0.
        return left == right ? 0 : (left > right ? 1 : -1);
    }
}
