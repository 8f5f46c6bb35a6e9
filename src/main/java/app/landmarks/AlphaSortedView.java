package app.landmarks;

/**
 * Views ordered by getModified; the ascending and descending factories differ only in which
 * comparator they pass.
 */
public class AlphaSortedView extends SortedIndexView {

	public static AlphaSortedView createAlphaAsc(final TrackAdapter source) {
		AlphaAscComparator comparator = new AlphaAscComparator();
		return new AlphaSortedView(source, SortedIndexView.sortIndexes(source, comparator));
	}

	public static AlphaSortedView createAlphaDesc(final TrackAdapter source) {
		AlphaDescComparator comparator = new AlphaDescComparator();
		return new AlphaSortedView(source, SortedIndexView.sortIndexes(source, comparator));
	}


	protected AlphaSortedView(ExplorerDataSource source, int[] indexes) {
		super(source, indexes);
	}
}
