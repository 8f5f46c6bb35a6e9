package app.landmarks;

/**
 * Utility class for spatial proximity search on collections of geographic points.
 * <p>
 * Provides methods to find the nearest {@link Feature} in a {@link LabelSet},
 * the nearest {@link AltitudePoint} in a {@link LandmarkNode}, and nearest-index
 * queries for generic {@link Sized} collections of {@link Coordinate} objects.
 * </p>
 */
public class NearestPointFinder {
    /**
     * Finds the {@link Feature} in the given {@link LabelSet} whose associated
     * point is closest to the given coordinate.
     *
     * @param labels the label set to search; must not be {@code null}
     * @param point  the reference coordinate; must not be {@code null}
     * @return the nearest feature, or {@code null} if the label set is empty
     */
    public static Feature findNearestElement(LabelSet labels, Coordinate point) {
        // This locks the collection itself, so only writers that also synchronize on it are kept
        // out during the scan.
        synchronized (labels) {
            int index = nearestIndex(labels, point);
            return index >= 0 ? labels.elementAt(index) : null;
        }
    }

    /**
     * Finds the {@link AltitudePoint} in the given {@link LandmarkNode} whose
     * position is closest to the given coordinate.
     *
     * @param zones the zone index to search; must not be {@code null}
     * @param point the reference coordinate; must not be {@code null}
     * @return the nearest altitude point, or {@code null} if the index is empty
     */
    public static AltitudePoint findNearestZone(LandmarkNode zones, Coordinate point) {
        synchronized (zones) {
            int index = nearestIndex(zones, point);
            return index >= 0 ? zones.nodeAt(index) : null;
        }
    }

    /**
     * Returns the index of the point in the given {@link Sized} collection
     * that is closest to the given coordinate.
     *
     * @param points the collection to search; must not be {@code null}
     * @param point  the reference coordinate; must not be {@code null}
     * @return the index of the nearest point, or {@code -1} if the collection is empty
     */
    public static int indexOfNearest(Sized points, Coordinate point) {
        synchronized (points) {
            return nearestIndex(points, point);
        }
    }

    /**
     * Finds the index of the nearest point in a {@link Sized} collection.
     * <p>
     * Scans all points in the collection and returns the index of the one with
     * the smallest distance to the given reference coordinate.
     * </p>
     *
     * @param points the collection to search
     * @param point  the reference coordinate
     * @return the index of the nearest point, or {@code -1} if the collection is empty
     */
    private static int nearestIndex(Sized points, Coordinate point) {
        double minDist = Double.MAX_VALUE;
        int nearestIdx = -1;
        // The scan runs from the end, and strict less-than keeps the highest index on ties. NaN
        // distances never win, so if every distance is NaN the result is -1.
        for (int i = points.size() - 1; i >= 0; i--) {
            double dist = points.pointAt(i).distanceTo(point);
            if (dist < minDist) {
                minDist = dist;
                nearestIdx = i;
            }
        }
        return nearestIdx;
    }

    /**
     * Finds the index of the nearest {@link AltitudePoint} in a {@link LandmarkNode}.
     * <p>
     * Scans from the nearer end of the index. Whenever a point is farther than 50
     * and more than {@code 3x} the current minimum distance, the next 10 points
     * are skipped to reduce distance computations.
     * This is an approximation that trades strict correctness for speed on large indices.
     * </p>
     *
     * @param points the zone index to search
     * @param point  the reference coordinate
     * @return the index of the nearest point, or {@code -1} if the index is empty
     */
    public static int nearestIndexFast(LandmarkNode points, Coordinate point) {
        int bestIndex;
        synchronized (points) {
            int size = points.size();
            // One element needs no distance comparison.
            if (size == 0) return -1;
            if (size == 1) return 0;
            double minDist;
            int i = 1;
            int last = size - 1;
            int min;
            double dist;
            // Both ends are measured first to choose the scan direction. The loops then cover only
            // indices 1 to last - 1.
            minDist = (point.distanceTo(points.getFirst()));
            dist = (point.distanceTo(points.getLast()));
            // start from the nearer end;
            // prefer first element in case of equal distance from both.
            if (minDist <= dist) {
                min = 0;
                while (i < last) {
                    dist = point.distanceTo(points.nodeAt(i));
                    // Strict less-than keeps the earliest index on ties.
                    if (dist < minDist) {minDist = dist; min = i;}
                    // Past 50 and beyond three times the best so far, the next 10 indices are
                    // skipped (11 steps with ++i), so a nearer point among them can be missed. The
                    // loop condition keeps i from reading past last.
                    if (dist > 50 && dist > minDist * 3) i += 10;
                    ++i;
                }
                bestIndex = min;
            } else {
                min = last;
                // The reverse scan runs from last - 1 down to index 1.
                i = last - 1;
                while (i > 0) {
                    dist = point.distanceTo(points.nodeAt(i));
                    if (dist < minDist) {minDist = dist; min = i;}
                    // This skips backwards by the same rule as the forward scan. The loop test
                    // stops i before index 0.
                    if (dist > 50 && dist > minDist * 3) i -= 10;
                    i--;
                }
                bestIndex = min;
            }
        }
        return bestIndex;
    }
}
