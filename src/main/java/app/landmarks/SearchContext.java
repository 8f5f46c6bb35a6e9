package app.landmarks;

/**
 * A geographic search context. This context provides the ground truth to use
 * when reporting the distance to search results.
 */
public interface SearchContext {
    /**
     * Returns the list of providers to be queried when a location query is
     * executed.
     * 
     * @return the list of providers to be queried when a location query is
     * executed
     */
    ProviderList getProviders();

    /**
     * Returns the current position which should be used to measure the distance
     * to the targeted element.
     * 
     * @return the position to use for distance measurement
     */
    GeoPoint getLocation();

    /**
     * Returns the formatter passed to the providers.
     * 
     * @return the formatter passed to the providers
     */
    PointRect getFormatter();

}
