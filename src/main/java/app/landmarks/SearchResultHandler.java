package app.landmarks;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A task handling results after the end of a search action.
 */
class SearchResultHandler extends SafeTask {
    /** The search method that initiated the search. */
    final SearchCommand search;

    /** The list of errors. */
    private final ArrayList errors;

    /** The list of available feature providers. */
    private final ProviderList providers;

    /** The callback to use to deliver search results. */
    private final SearchCallback callback;

    /** The location search query. */
    private final String query;

    /** The list of regular search results (one result per feature provider). */
    private final ArrayList mainResults;

    /** The list of other search results. */
    private final ArrayList otherResults;

    /** The location used for distance measurement. */
    private final GeoPoint location;

    /** The application context. */
    private final Context context;
    
    /**
     * Creates a handler.
     * 
     * @param search                the search method that initiated the search
     * @param owner                 the object that created the task
     * @param errors                the error stack filled in case of errors
     * @param providers             the list of landmark providers
     * @param callback              the callback receiving the search results
     * @param query                 the search query
     * @param mainResults           the list of results
     * @param location              the location used for distance measurement
     * @param otherResults          the list of other search results
     * @param context               the context used for display
     */
    SearchResultHandler(SearchCommand search, Object owner, ArrayList errors, ProviderList providers,
            SearchCallback callback, String query, ArrayList mainResults,
            GeoPoint location, ArrayList otherResults, Context context) {
        super(owner);
        this.search = search;
        this.errors = errors;
        this.providers = providers;
        this.callback = callback;
        this.query = query;
        this.mainResults = mainResults;
        this.otherResults = otherResults;
        this.location = location;
        this.context = context;
    }

    @Override
    public void runTask() {
        // Reported only when every provider failed. With zero providers, 0 == 0 also gives
        // NETWORK_ERROR.
        if (errors.size() == providers.size()) { // error(s)
            callback.onError(search, query, "NETWORK_ERROR");
        } else
        if (mainResults.size() == 0) { // no result
            callback.onError(search, query, "NO_RESULT");
        } else { // display results
            // Both lists are sorted in place, each on its own, by distance from the search
            // location, so main results stay apart from the others.
            DistanceComparator comparator = new DistanceComparator(location);
            Collections.sort(mainResults, comparator);
            Collections.sort(otherResults, comparator);
            SearchResultsDialog resultsDlg = new SearchResultsDialog(context, search, callback, location, query, mainResults, otherResults);
            resultsDlg.show();
        }
    }

}
