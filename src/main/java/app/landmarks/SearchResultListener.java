/*
 * Receives search outcomes, and both paths record the parser used as the plugin's current one.
 * Success publishes the result layer. Failure reports the error and reopens the dialog so the
 * search can be retried with that parser.
 */
package app.landmarks;

import android.content.Context;

class SearchResultListener implements SearchCallback {
	final SearchPlugin search;
	private final Context context;

	SearchResultListener(SearchPlugin search, Context context) {
		this.search = search;
		this.context = context;
	}

	@Override
	public void onResult(LocationParser scanner, String content, Entity data, boolean zoom) {
		search.currentItem = scanner;
		search.publishLayer(data, zoom);
	}
	
	@Override
	public void onError(LocationParser scanner, String content, String exception) {
		search.currentItem = scanner;
		SearchPlugin.showSearchError(search.core.getActivity(), exception);
		search.showSearchDialog(context);
	}
}
