package app.landmarks;

class XComparator extends ResultComparator {

    @Override
    public int compareResults(final FilterResult itemA, final FilterResult itemB) {
    	// Larger total distance comes first; equal values give 0.
    	return itemA.getTotalDistance() == itemB.getTotalDistance() ? 0 : itemA.getTotalDistance() > itemB.getTotalDistance() ? -1 : 1;
    }
}
