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

    /**
     * Whether the attributes hold a style of their own: a colour or an icon.
     */
    default boolean hasStyle() {
        Extensions tags = getTagMap();
        return tags != null && (tags.has("color") || tags.has("icon"));
    }
}
