package app.landmarks;

/**
 * Views ordered by getWeight, ascending or descending, through Double.compare.
 */
public class NumericSortedView extends SortedIndexView {

	public static NumericSortedView createNumericAsc(final TrackAdapter source) {
		NumericAscComparator comparator = new NumericAscComparator();
		return new NumericSortedView(source, SortedIndexView.sortIndexes(source, comparator));
	}
	
	public static NumericSortedView createNumericDesc(final TrackAdapter source) {
		NumericDescComparator comparator = new NumericDescComparator();
		return new NumericSortedView(source, SortedIndexView.sortIndexes(source, comparator));
	}


	protected NumericSortedView(ExplorerDataSource source, int[] indexes) {
		super(source, indexes);
	}
}
