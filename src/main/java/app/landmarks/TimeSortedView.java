/*
 * Builds index views whose arrays list source positions ordered by each item's creation value,
 * ascending or descending. SortedIndexView.sortIndexes does the sorting.
 */
package app.landmarks;

public class TimeSortedView extends SortedIndexView {

	public static TimeSortedView createTimeAsc(final TrackAdapter source) {
		return new TimeSortedView(source, SortedIndexView.sortIndexes(source, new TimeAscComparator()));
	}
	
	public static TimeSortedView createTimeDesc(final TrackAdapter source) {
		return new TimeSortedView(source, SortedIndexView.sortIndexes(source, new TimeDescComparator()));
	}


	protected TimeSortedView(ExplorerDataSource source, int[] indexes) {
		super(source, indexes);
	}
}
