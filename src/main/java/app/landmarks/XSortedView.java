package app.landmarks;

public class XSortedView extends ResultSortedView {
	
	/**
	 * Source positions with results ordered by descending total distance; null results come first.
	 */
	public static XSortedView createXSorted(final TrackAdapter source) {
		return new XSortedView(source, ResultSortedView.sortResults(source, new XComparator()));
	}
	

	protected XSortedView(ExplorerDataSource source, int[] indexes) {
		super(source, indexes);
	}
}
