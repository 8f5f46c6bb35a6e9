package app.landmarks;

/**
 * A path: the type that routes (LandmarkData) and tracks (Track) share.
 */
public interface Track2 extends LandmarkNode {

    Extensions getExtensions();

    double getWeight();

    /** The path length in metres. */
    double getLength();

    /** The timestamp of the first point, or 0. */
    long getTimestamp();

    /** True when there are legs to take statistics of. */
    boolean isMeasurable();

    /** True when the points carry altitudes (isTagged). */
    default boolean hasElevations() {
        return isTagged();
    }

    /** True when the points carry timestamps (isArea). */
    default boolean hasTimes() {
        return isArea();
    }
}
