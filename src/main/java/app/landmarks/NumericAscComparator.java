/*
 * Orders sort items by ascending weight using Double.compare, item A's weight first.
 */
package app.landmarks;

class NumericAscComparator extends ItemComparator {

    @Override
    public int compareItems(final SortItem itemA, final SortItem itemB) {
    	return Double.compare(itemA.getWeight(), itemB.getWeight());
    }
}
