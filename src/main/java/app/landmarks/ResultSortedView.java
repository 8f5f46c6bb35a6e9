/*
 * Computes a FilterResult for each source item and returns the source positions sorted by a
 * ResultComparator. Items with weight above 1 are split with SegmentFilters.split using default
 * settings. Weight 1 or less, or a split that throws, gives a null result, which the comparator
 * places first. Collections.sort is stable, so entries that compare equal keep their source order.
 * Example: if positions 0, 1 and 2 sort as 2, 0, 1, the array returned is [2, 0, 1].
 */
package app.landmarks;

import java.util.ArrayList;
import java.util.Collections;

public abstract class ResultSortedView extends IndexedView {

	public static int[] sortResults(final TrackAdapter source, final ResultComparator comparator) {
		ArrayList<IndexedEntry> items = new ArrayList<IndexedEntry>();
		for (int i = 0; i < source.getCount(); i++) {
			SortItem item = (SortItem)source.getItem(i);
			if (item.getWeight() > 1) {
				try {
					FilterResult result;
					result = SegmentFilters.split((Track2)item, FilterSettings.DEFAULT);
					items.add(new IndexedEntry(result, Integer.valueOf(i)));
				}
				catch (Throwable e) {
					AppLog.logSilentException(ResultSortedView.class, e, "computeIndexes");
					items.add(new IndexedEntry(null, Integer.valueOf(i)));
				}
			}
			else {
				items.add(new IndexedEntry(null, Integer.valueOf(i)));
			}
		}
		Collections.sort(items, comparator);
		int[] result = new int[items.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = ((Integer)items.get(i).getIndex()).intValue();
		}
		return result;
	}


	protected ResultSortedView(ExplorerDataSource source, int[] indexes) {
		super(source, indexes);
	}
}
