package app.landmarks;

/**
 * The callback using the result of a search action.
 */
public interface SearchCallback {
    /**
     * Sends the specified location or geographic feature back to the user
     * who initiated the location text search.
     * 
     * @param parser the dispatcher which received this query
     * @param query the query sent to the dispatcher
     * @param result the result of the dispatching of the query
     * @param citeable true if the feature or location should be source-cited,
     * false otherwise
     */
    void onResult(LocationParser parser, String query, Entity result, boolean citeable);

    /**
     * Reports an error in case the location or geographic feature cannot be
     * sent back to the user who initiated the location text search.
     * 
     * @param parser the dispatcher which received this query
     * @param query the query sent to the dispatcher
     * @param errorCode the type of error
     */
    void onError(LocationParser parser, String query, String errorCode);

}
