/*
 * Orders sort items by ascending getModified value, passing item A's value first to
 * MathUtil.compare.
 */
package app.landmarks;

class AlphaAscComparator extends ItemComparator {

	@Override
	public int compareItems(final SortItem itemA, final SortItem itemB) {
		return MathUtil.compare(itemA.getModified(), itemB.getModified());
	}
}
