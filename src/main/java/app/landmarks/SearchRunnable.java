package app.landmarks;

import android.content.Context;

import java.util.ArrayList;

/**
 * An action searching for a geographic feature on all available feature
 * providers.
 */
class SearchRunnable implements ProgressAction {
    /** The search method that initiated the search. */
    final SearchCommand search;

    /** The list of available feature providers. */
    private final ProviderList providers;

    /** The application context. */
    private final Context context;

    /** The location search query. */
    private final String query;

    /** The location used for distance measurement. */
    private final GeoPoint location;

    /** The formatter passed to the providers. */
    private final PointRect formatter;

    /** The list of main search results (one result per feature provider). */
    private final ArrayList results;

    /** The list of other search results. */
    private final ArrayList otherResults;

    /** The list receiving the class names of errors thrown by providers. */
    private final ArrayList errors;
    
    /**
     * Creates a new searcher.
     * 
     * @param search                the search method that initiated the search
     * @param providers             the list of landmark providers
     * @param context               the context used for display
     * @param query                 the search query
     * @param location              the location to use for distance measurement
     * @param formatter             the formatter passed to the providers
     * @param results               the list of results
     * @param otherResults          the list of other search results
     * @param errors                the error stack to fill in case of errors
     */
    SearchRunnable(SearchCommand search, ProviderList providers, Context context,
            String query, GeoPoint location, PointRect formatter, ArrayList results, ArrayList otherResults,
            ArrayList errors) {
        this.search = search;
        this.providers = providers;
        this.context = context;
        this.query = query;
        this.location = location;
        this.formatter = formatter;
        this.results = results;
        this.otherResults = otherResults;
        this.errors = errors;
    }
    
    /**
     * Executes the task.
     */
    @Override
    public void execute(ProgressDialog progressDlg) {
        // Providers are queried in list order. Cancellation is checked before each one, so a load
        // already running always finishes.
        for (FeatureLoader provider : (Iterable<FeatureLoader>) providers.getProviders()) {
            if (progressDlg.isReady()) break;
            try {
                // The last argument is true once an earlier provider has already supplied a main
                // result.
                ArrayList list = provider.load(context, query, (AltitudePoint) location, formatter, (results.size() > 0));
                if (!ArrayUtils.isEmpty(list)) {
                    // The first item of each provider's list becomes its main result, and the rest
                    // go to otherResults. remove(0) changes the list the provider returned. A
                    // non-NamedEntry item fails the cast and counts as an error.
                    results.add((NamedEntry) list.remove(0)); // add only one feature from each provider
                    if (list.size() > 0) otherResults.addAll(list);
                }
            } catch (Throwable e) {
                // One entry per failing provider, so SearchResultHandler can compare this count
                // with the provider count.
                errors.add(e.getClass().getSimpleName());
            }
        }         
    }

}
