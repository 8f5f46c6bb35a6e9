package app.landmarks;

public class ZSortedView extends ResultSortedView {

	/**
	 * Source positions with results ordered by descending maximum elevation; null results come first.
	 */
	public static ZSortedView createZSorted(final TrackAdapter source) {
		ZComparator comparator = new ZComparator();
		return new ZSortedView(source, ResultSortedView.sortResults(source, comparator));
	}


	protected ZSortedView(ExplorerDataSource source, int[] indexes) {
		super(source, indexes);
	}
}
