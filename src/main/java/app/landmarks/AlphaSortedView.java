/*
 * Builds index views whose arrays list source positions ordered by each item's getModified value,
 * ascending or descending. SortedIndexView.sortIndexes does the sorting and the protected
 * constructor takes its result.
 */
package app.landmarks;

public class AlphaSortedView extends SortedIndexView {

	public static AlphaSortedView createAlphaAsc(final TrackAdapter source) {
		return new AlphaSortedView(source, SortedIndexView.sortIndexes(source, new AlphaAscComparator()));
	}

	public static AlphaSortedView createAlphaDesc(final TrackAdapter source) {
		return new AlphaSortedView(source, SortedIndexView.sortIndexes(source, new AlphaDescComparator()));
	}


	protected AlphaSortedView(ExplorerDataSource source, int[] indexes) {
		super(source, indexes);
	}
}
