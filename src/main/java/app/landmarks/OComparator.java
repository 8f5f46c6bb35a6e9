package app.landmarks;

class OComparator extends ResultComparator {

    @Override
    public int compareResults(final FilterResult itemA, final FilterResult itemB) {
    	// Larger getO comes first; equal values give 0.
    	return itemA.getO() == itemB.getO() ? 0 : itemA.getO() > itemB.getO() ? -1 : 1;
    }
}
