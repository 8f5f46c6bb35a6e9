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
    boolean containsNode(Feature node);

    default String getNameOr(String dflt) {
        return resolve(dflt);
    }

    default Extensions getExtensions() {
        return getTagMap();
    }

    /** True when the attributes give a colour or an icon. */
    default boolean hasStyle() {
        Extensions tags = getTagMap();
        return tags != null && (tags.hasKey("color") || tags.hasKey("icon"));
    }

    default boolean isNotEmpty() {
        return size() > 0;
    }
}
