package app.landmarks;

public class ZSortedView extends ResultSortedView {

	/**
	 * Source positions with results ordered by descending maximum elevation; null results come first.
	 */
	public static ZSortedView createZSorted(final TrackAdapter source) {
		return new ZSortedView(source, ResultSortedView.sortResults(source, new ZComparator()));
	}


	protected ZSortedView(ExplorerDataSource source, int[] indexes) {
		super(source, indexes);
	}
}
