package app.landmarks;

class ZComparator extends ResultComparator {

    @Override
    public int compareResults(final FilterResult itemA, final FilterResult itemB) {
    	// Larger getZ comes first; equal values give 0.
    	return itemA.getZ() == itemB.getZ() ? 0 : itemA.getZ() > itemB.getZ() ? -1 : 1;
    }
}
