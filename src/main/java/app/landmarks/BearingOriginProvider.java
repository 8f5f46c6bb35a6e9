package app.landmarks;

/**
 * A provider of search method centers.
 */
public interface BearingOriginProvider {
    /**
     * Returns the search center for {@code "DistBrng"} search methods. 
     * 
     * @return the search center for {@code "DistBrng"} search methods
     */
    Coordinate getOrigin();

}
