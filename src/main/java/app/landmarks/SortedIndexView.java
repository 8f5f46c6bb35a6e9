/*
 * Sorts a source's items with an ItemComparator and returns their original positions in sorted
 * order. Each item is wrapped with its index, and after the sort the indexes are read back.
 * Collections.sort is stable, so equal items keep source order; for example, weights 5, 3 and 5
 * ascending give [1, 0, 2].
 */
package app.landmarks;

import java.util.ArrayList;
import java.util.Collections;

public abstract class SortedIndexView extends IndexedView {

	public static int[] sortIndexes(final TrackAdapter source, final ItemComparator comparator) {
		ArrayList<IndexedEntry> items = new ArrayList<IndexedEntry>();
		for (int i = 0; i < source.getCount(); i++) {
			items.add(new IndexedEntry((SortItem)source.getItem(i), Integer.valueOf(i)));
		}
		Collections.sort(items, comparator);
		int[] result = new int[items.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = ((Integer)items.get(i).getIndex()).intValue();
		}
		return result;
	}


	protected SortedIndexView(ExplorerDataSource source, int[] indexes) {
		super(source, indexes);
	}
}
