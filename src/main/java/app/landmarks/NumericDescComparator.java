/*
 * Orders sort items by descending weight by comparing item B's weight first.
 */
package app.landmarks;

class NumericDescComparator extends ItemComparator {

	@Override
	public int compareItems(final SortItem itemA, final SortItem itemB) {
		return Double.compare(itemB.getWeight(), itemA.getWeight());
	}
}
