package app.landmarks;

public class TSortedView extends ResultSortedView {

	/**
	 * Source positions with results ordered by descending total time; null results come first.
	 */
	public static TSortedView createTSorted(final TrackAdapter source) {
		TComparator comparator = new TComparator();
		return new TSortedView(source, ResultSortedView.sortResults(source, comparator));
	}

	
	protected TSortedView(ExplorerDataSource source, int[] indexes) {
		super(source, indexes);
	}
}
