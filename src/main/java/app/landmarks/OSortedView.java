package app.landmarks;

public class OSortedView extends ResultSortedView {

	/**
	 * Source positions with results ordered by descending average speed; null results come first.
	 */
	public static OSortedView createOSorted(final TrackAdapter source) {
		return new OSortedView(source, ResultSortedView.sortResults(source, new OComparator()));
	}
	

	protected OSortedView(ExplorerDataSource source, int[] indexes) {
		super(source, indexes);
	}
}
