/*
 * Orders sort items by ascending getCreated value via MathUtil.compare, item A's value first.
 */
package app.landmarks;

class TimeAscComparator extends ItemComparator {

    @Override
    public int compareItems(final SortItem itemA, final SortItem itemB) {
    	return MathUtil.compare(itemA.getCreated(), itemB.getCreated());
    }
}
