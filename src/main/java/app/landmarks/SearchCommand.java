package app.landmarks;

import android.content.Context;

import java.util.ArrayList;

/**
 * A command searching a geographic element by name or some another symbol
 * (airspace "T3", for example).
 */
public abstract class SearchCommand extends AbstractSearchMethod {
	/** The context describing the state where the search has been initiated and
	 * from where other various data can be retrieved when the need arises. */
    private final SearchContext provider; 
    
    /**
     * Creates a new search command.
     * 
     * @param provider the search context provider
     */
    public SearchCommand(SearchContext provider) {
        this.provider = provider;
    }

	@Override
	public AreaList getAreas() {
		return null;
	}

	@Override
    public String getMetadataName() {
		return ResourceStrings.getString(StringResources.atk_metadata_name);
    }
	
	@Override
	public void search(final Context context, final SearchCallback callback, final String query) {
		// The query is stored before launching, so getLastQuery() returns it while the search runs.
		AppLog.logValue(this, "new search by '" + getName() + "': '" + query + "'");
		setName(query);
        // Providers, location and formatter are captured once, when the search starts.
        final ProviderList providers = provider.getProviders();
        final GeoPoint location = provider.getLocation();
        final PointRect formatter = provider.getFormatter();
        // Fresh lists for each search. The runnable fills them and the handler reads them
        // afterwards, so both must get the same instances.
        final ArrayList errors = new ArrayList();
        final ArrayList mainResults = new ArrayList();
        final ArrayList otherResults = new ArrayList();
        SearchRunnable launcher = new SearchRunnable(this, providers, context, query, location, formatter, mainResults, otherResults, errors);
        SearchResultHandler handler = new SearchResultHandler(this, this, errors, providers, callback, query, mainResults, location, otherResults, context);
        ProgressDialog waitDlg = new ProgressDialog(context, query + "\u2026",
                "SearcherBy" + getName());
        // Cancelling stops the runnable only between providers; it does not interrupt a load
        // already in progress.
        waitDlg.addCancelButton();
        waitDlg.runAction(launcher, handler);
	}
	
}
