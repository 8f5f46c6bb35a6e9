/*
 * Raw Comparator over IndexedEntry objects holding FilterResult items, with nulls handled here. A
 * null result always sorts before a non-null one, and two nulls are equal, so compareResults in
 * subclasses only sees non-null pairs.
 */
package app.landmarks;

import java.util.Comparator;

public abstract class ResultComparator implements Comparator {

	@Override
	public int compare(Object objectA, Object objectB) {
	    return compareWrapped((IndexedEntry)objectA, (IndexedEntry)objectB);
	}

	@SuppressWarnings("unchecked")
	public int compareWrapped(IndexedEntry entryA, IndexedEntry entryB) {
		FilterResult itemA = (FilterResult)entryA.getItem();
		FilterResult itemB = (FilterResult)entryB.getItem();
		if (itemA == null && itemB == null) return 0;
		if (itemA == null) return -1;
		if (itemB == null) return 1;
		return compareResults(itemA, itemB);
    }


	public abstract int compareResults(final FilterResult itemA, final FilterResult itemB);
}
