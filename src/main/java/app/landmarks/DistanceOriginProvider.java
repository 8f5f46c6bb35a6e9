package app.landmarks;

/**
 * A provider of search method positions.
 */
public interface DistanceOriginProvider {
    /**
     * Returns the search position for {@code "Dist"} search methods. 
     * 
     * @return the search position for {@code "Dist"} search methods
     */
    Coordinate getOrigin();

}
