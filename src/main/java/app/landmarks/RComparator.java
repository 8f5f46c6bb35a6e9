package app.landmarks;

class RComparator extends ResultComparator {

    @Override
    public int compareResults(final FilterResult itemA, final FilterResult itemB) {
    	// Larger elevation gain comes first; equal values give 0.
    	return itemA.getTotalGain() == itemB.getTotalGain() ? 0 : itemA.getTotalGain() > itemB.getTotalGain() ? -1 : 1;
    }
}
