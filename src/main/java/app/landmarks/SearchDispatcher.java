package app.landmarks;

import android.content.Context;

/**
 * A dispatcher for landmark search actions.
 */
public class SearchDispatcher {
    /** The callback results are sent to (cannot be null). */
    private final SearchCallback callback;

    /**
     * Creates a parser dispatcher.
     * 
     * @param callback the callback results are sent to (cannot be null)
     */
    public SearchDispatcher(SearchCallback callback) {
        this.callback = callback;
    }

    /**
     * Launches an action using the specified parser and query.
     * 
     * @param context [non-null] the app's context
     * @param parser the parser (can be null)
     * @param query the query to use to create a landmark (can be null)
     * @return true if the parser has been executed, false otherwise
     */
    public boolean dispatch(Context context, LocationParser parser, String query) {
        boolean success = false;
        // A null or empty query, or a null parser, is reported as FORMAT_ERROR; the callback may
        // receive a null parser.
        if (StringUtils.isEmpty(query) || (parser == null)) {
            callback.onError(parser, query, "FORMAT_ERROR");
        } else
        if (parser instanceof AbstractSearchMethod) { // "search" action
        	success = executeCommand(context, (AbstractSearchMethod) parser, query);
        } else { // "immediate" action
        	success = searchFallback(parser, query);
        }
        return success;
    }

	/**
	 * Executes a search action.
	 * 
	 * @param context [non-null] the app's context
	 * @param search a search parser
	 * @param query the query to pass to the parser
	 * @return true if the parser has been passed, false otherwise
	 */
	private boolean executeCommand(Context context, AbstractSearchMethod search, String query) {
		search.search(context, callback, query);
		// Always true; the outcome arrives through the callback.
		return true;
	}

	/**
	 * Parses the query using a regular parser.
	 * 
	 * @param parser a regular parser
	 * @param query the query string to process
	 * @return true if the query has been successfully processed, false otherwise
	 */
	private boolean searchFallback(LocationParser parser, String query) {
		boolean success = true;
		Entity object = parser.parseLocation(query);
		if (object != null) {
			// Direct parse results are always reported as citeable.
			callback.onResult(parser, query, object, true);
		} else {
			callback.onError(parser, query, "FORMAT_ERROR");
			success = false;
		}
		return success;
	}

}
