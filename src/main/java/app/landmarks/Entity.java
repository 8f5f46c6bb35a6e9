package app.landmarks;

/**
 * One landmark object: a waypoint, set, route, track, segment or area. It has attributes and may
 * sit under a parent Key.
 */
public interface Entity {

    Object getValue();

    Extensions getTags();

    int getIndex();

    Entries getData();

    Entries getHandler(Class type);

    Key getParent();

    void setParent(Key newParent);

    boolean isValid();

    Extensions getTagMap();

    String getName();

    String resolve(String key);

    AltitudePoint getNodeRef();

    default AltitudePoint getLocation() {
        return getNodeRef();
    }

    default Extensions getExtensions() {
        return getTagMap();
    }

    default String getNameOr(String dflt) {
        return resolve(dflt);
    }

    default String getTitle() {
        return getName();
    }

    default String getDescription() {
        Extensions tags = getTagMap();
        return tags != null ? tags.getDescription() : null;
    }

    default GeoPoint getRoot() {
        return getNodeRef();
    }

    default PointRect getPrimitive() {
        AltitudePoint point = getNodeRef();
        return point != null ? new PointRect(point) : new PointRect();
    }

    /** The first of the parents that is of the given type, or null. */
    default Object getAncestor(Class type) {
        Key node = getParent();
        while (node != null && !type.isInstance(node))
            node = node.getParent();
        return node;
    }

    /** The record (Entries) that holds the landmark when it is of the given type, or null. */
    default Entries getDocument(Class type) {
        Entries data = getData();
        return type.isInstance(data) ? data : null;
    }

    /**
     * Whether the attributes hold a style of their own: a colour or an icon.
     */
    default boolean hasStyle() {
        Extensions tags = getTagMap();
        return tags != null && (tags.has("color") || tags.has("icon"));
    }
}
