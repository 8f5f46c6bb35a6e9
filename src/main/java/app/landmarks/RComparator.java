package app.landmarks;

class RComparator extends ResultComparator {

    @Override
    public int compareResults(final FilterResult itemA, final FilterResult itemB) {
    	// Larger getR comes first; equal values give 0.
    	return itemA.getR() == itemB.getR() ? 0 : itemA.getR() > itemB.getR() ? -1 : 1;
    }
}
