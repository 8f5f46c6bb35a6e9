/*
 * Raw Comparator over IndexedEntry objects that unwraps each entry's item as a SortItem and
 * delegates to the subclass's compareItems. Any other argument type fails at the casts.
 */
package app.landmarks;

import java.util.Comparator;

public abstract class ItemComparator implements Comparator {

	@Override
	public int compare(Object objectA, Object objectB) {
	    return compareEntries((IndexedEntry)objectA, (IndexedEntry)objectB);
	}

	@SuppressWarnings("unchecked")
	public int compareEntries(IndexedEntry entryA, IndexedEntry entryB) {
		return compareItems((SortItem)entryA.getItem(), (SortItem)entryB.getItem());
    }


	public abstract int compareItems(final SortItem itemA, final SortItem itemB);
}
