package app.landmarks;

class TComparator extends ResultComparator {

    @Override
    public int compareResults(final FilterResult itemA, final FilterResult itemB) {
    	// Longer total time comes first; equal values give 0.
    	return itemA.getTotalTime() == itemB.getTotalTime() ? 0 : itemA.getTotalTime() > itemB.getTotalTime() ? -1 : 1;
    }
}
