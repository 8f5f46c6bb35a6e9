package app.landmarks;

public class RSortedView extends ResultSortedView {

	/**
	 * Source positions with results ordered by descending elevation gain; null results come first.
	 */
	public static RSortedView createRSorted(final TrackAdapter source) {
		return new RSortedView(source, ResultSortedView.sortResults(source, new RComparator()));
	}


	protected RSortedView(ExplorerDataSource source, int[] indexes) {
		super(source, indexes);
	}
}
