package app.landmarks;

public class TSortedView extends ResultSortedView {

	/**
	 * Source positions with results ordered by descending total time; null results come first.
	 */
	public static TSortedView createTSorted(final TrackAdapter source) {
		return new TSortedView(source, ResultSortedView.sortResults(source, new TComparator()));
	}

	
	protected TSortedView(ExplorerDataSource source, int[] indexes) {
		super(source, indexes);
	}
}
