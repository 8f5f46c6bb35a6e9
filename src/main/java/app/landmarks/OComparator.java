package app.landmarks;

class OComparator extends ResultComparator {

    @Override
    public int compareResults(final FilterResult itemA, final FilterResult itemB) {
    	// Higher average speed comes first; equal values give 0.
    	return itemA.getAverageSpeed() == itemB.getAverageSpeed() ? 0 : itemA.getAverageSpeed() > itemB.getAverageSpeed() ? -1 : 1;
    }
}
