package app.landmarks;

/**
 * A landmark with a position and a bounding rectangle that it may cache.
 */
public interface Measurable extends Entity {

    int size();

    GeoPoint getRoot();

    PointRect getPrimitive();

    boolean isModified();

    boolean isVisible();

    void clearCache();
}
