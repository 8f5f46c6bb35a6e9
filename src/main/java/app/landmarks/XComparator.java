package app.landmarks;

class XComparator extends ResultComparator {

    @Override
    public int compareResults(final FilterResult itemA, final FilterResult itemB) {
    	// Larger getX comes first; equal values give 0.
    	return itemA.getX() == itemB.getX() ? 0 : itemA.getX() > itemB.getX() ? -1 : 1;
    }
}
