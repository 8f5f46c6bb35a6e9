package app.landmarks;

import android.content.Context;

/**
 * A parser searching geographic features by name or by symbol (airspace "T3",
 * for example).
 */
public abstract class AbstractSearchMethod implements ParserOnly, ParsingFormatter {
	/** The last search query (can be null). */
	private String name = null;
	
	/**
	 * Set by SearchCommand.search() before the search runs, so getLastQuery() reflects the query in
	 * progress.
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
     * Returns the last search query.
     * 
     * @return the last search query (empty if none)
     */
	public String getLastQuery() {
		// Never returns null.
		return (name == null ? "" : name);
	}
	
	/**
	 * Launches a new search.
	 * 
	 * @param context [non-null] the app's context
	 * @param callback [non-null] the callback receiving the search results
	 * @param query [non-null] the search query
	 */
	public abstract void search(final Context context, final SearchCallback callback, final String query);

	/**
	 * Returns the list of geographic areas targeted by the search.
	 * 
	 * @return the list of geographic areas targeted by the search (can be null)
	 */
    public abstract AreaList getAreas();

    /**
     * Returns the name of the search component for metadata.
     * 
     * @return the name of the search component for metadata
     */
	public abstract String getMetadataName();

	/**
	 * Search methods produce results through search() only. SearchDispatcher routes them there and
	 * never calls parseLocation on them.
	 */
	@Override
	public String formatPoint(Coordinate p) {
		return null;
	}

	@Override
	public AreaList getArea(Coordinate p) {
		return null;
	}

	/**
	 * Returns null, so a search method called as a plain parser yields no location.
	 */
	@Override
	public Entity parseLocation(String locationStr) {
		return null;
	}
	
}
