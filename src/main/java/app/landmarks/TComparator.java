package app.landmarks;

class TComparator extends ResultComparator {

    @Override
    public int compareResults(final FilterResult itemA, final FilterResult itemB) {
    	// Larger getT comes first; equal values give 0.
    	return itemA.getT() == itemB.getT() ? 0 : itemA.getT() > itemB.getT() ? -1 : 1;
    }
}
