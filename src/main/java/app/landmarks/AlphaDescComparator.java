/*
 * Orders sort items by descending getModified value by passing item B's value first to
 * MathUtil.compare.
 */
package app.landmarks;

class AlphaDescComparator extends ItemComparator {

	@Override
	public int compareItems(final SortItem itemA, final SortItem itemB) {
		return MathUtil.compare(itemB.getModified(), itemA.getModified());
	}

}
