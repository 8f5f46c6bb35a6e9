/*
 * Builds index views whose arrays list source positions ordered by item weight, ascending or
 * descending. The sorting is done by SortedIndexView.sortIndexes, and the protected constructor
 * takes its result.
 */
package app.landmarks;

public class NumericSortedView extends SortedIndexView {

	public static NumericSortedView createNumericAsc(final TrackAdapter source) {
		return new NumericSortedView(source, SortedIndexView.sortIndexes(source, new NumericAscComparator()));
	}
	
	public static NumericSortedView createNumericDesc(final TrackAdapter source) {
		return new NumericSortedView(source, SortedIndexView.sortIndexes(source, new NumericDescComparator()));
	}


	protected NumericSortedView(ExplorerDataSource source, int[] indexes) {
		super(source, indexes);
	}
}
