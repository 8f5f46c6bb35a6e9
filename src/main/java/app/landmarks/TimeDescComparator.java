/*
 * Orders sort items by descending getCreated value by passing item B's value first.
 */
package app.landmarks;

class TimeDescComparator extends ItemComparator {

	@Override
	public int compareItems(final SortItem itemA, final SortItem itemB) {
		return MathUtil.compare(itemB.getCreated(), itemA.getCreated());
	}
}
