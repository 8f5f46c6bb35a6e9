package app.landmarks;

/**
 * Views ordered by getCreated; the ascending and descending factories differ only in which
 * comparator they pass.
 */
public class TimeSortedView extends SortedIndexView {

	public static TimeSortedView createTimeAsc(final TrackAdapter source) {
		TimeAscComparator comparator = new TimeAscComparator();
		return new TimeSortedView(source, SortedIndexView.sortIndexes(source, comparator));
	}
	
	public static TimeSortedView createTimeDesc(final TrackAdapter source) {
		TimeDescComparator comparator = new TimeDescComparator();
		return new TimeSortedView(source, SortedIndexView.sortIndexes(source, comparator));
	}


	protected TimeSortedView(ExplorerDataSource source, int[] indexes) {
		super(source, indexes);
	}
}
