package app.landmarks;

/**
 * A landmark made of points: a waypoint set, a route, a track, a segment or an area.
 */
public interface LandmarkNode extends Measurable, Key, Sized {

    boolean isClosed();

    boolean isDeleted();

    Entity firstMember();

    boolean isTagged();

    boolean isArea();

    boolean isClosedRing();

    GeoPoint getBounds();

    GeoPoint pointAt(int index);

    Iterable getNodes();

    Iterable<AltitudePoint> getMembers();

    int indexOfNode(AltitudePoint node);

    AltitudePoint nodeAt(int index);

    AltitudePoint getFirst();

    AltitudePoint getLast();

    boolean isSimple();

    Extensions getNodeAt(int index);

    String getRole(int index);

    void addNode(AltitudePoint node);

    void removeAt(int index);

    int indexOfNode(Feature node);

    Feature featureAt(int index);

    void addNode(Feature node);

    void insertNode(Feature node, int index);

    /** Removes the feature's point; true when it was held. */
    boolean removeNode(Feature node);

    default Extensions getMetadata() {
        return getTagMap();
    }

    default AltitudePoint getPoint(int index) {
        return nodeAt(index);
    }

    default AltitudePoint getPointAt(int index) {
        return nodeAt(index);
    }

    default AltitudePoint getCoordinateAt(int index) {
        return nodeAt(index);
    }

    default AltitudePoint getLocation(int index) {
        return nodeAt(index);
    }

    default AltitudePoint getLandmark(int index) {
        return nodeAt(index);
    }

    default String getLabelOr(String dflt) {
        return resolve(dflt);
    }

    default AltitudePoint getLastPoint() {
        return getLast();
    }

    default int getCount() {
        return size();
    }

    default int getNodeCount() {
        return size();
    }

    default int getPointCount() {
        return size();
    }

    default boolean hasItems() {
        return size() > 0;
    }

    default boolean hasPoints() {
        return size() > 0;
    }

    /** The monitor that the point list's mutators hold. */
    default Object getLock() {
        return getValue();
    }

    default boolean isNotEmpty() {
        return size() > 0;
    }

    /** True when any point carries one of the values that the metadata columns export. */
    default boolean hasMetadata() {
        return hasEgmElevation() || hasDate() || hasAccuracy() || hasPressure();
    }

    default boolean hasEgmElevation() {
        return anyPoint(AltitudePoint::hasAltitude);
    }

    default boolean hasDate() {
        return anyPoint(AltitudePoint::hasTimestamp);
    }

    /** Follows AccuracyColumn, which writes the point quality. */
    default boolean hasAccuracy() {
        return anyPoint(AltitudePoint::hasQuality);
    }

    /** Follows PressureColumn, which writes the point accuracy. */
    default boolean hasPressure() {
        return anyPoint(AltitudePoint::hasAccuracy);
    }

    private boolean anyPoint(java.util.function.Predicate<AltitudePoint> test) {
        for (int i = 0; i < size(); i++)
            if (test.test(nodeAt(i)))
                return true;
        return false;
    }
}
