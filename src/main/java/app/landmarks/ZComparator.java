package app.landmarks;

class ZComparator extends ResultComparator {

    @Override
    public int compareResults(final FilterResult itemA, final FilterResult itemB) {
    	// Larger maximum elevation comes first; equal values give 0.
    	return itemA.getMaxElevation() == itemB.getMaxElevation() ? 0 : itemA.getMaxElevation() > itemB.getMaxElevation() ? -1 : 1;
    }
}
