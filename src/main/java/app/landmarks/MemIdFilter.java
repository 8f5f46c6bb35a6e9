/*
 * Filter that IntentHandler2.findMemLandmark passes to the item store; it records in the shared
 * one-element array the SimpleItem whose intent-mem-id tag matches, ignoring case.
 */
package app.landmarks;

class MemIdFilter implements DecoratorFilter {
	
	/** The filtered identifier.
	 */
	private final String memId;
	
	/** The currently found landmark.
	 */
	private final SimpleItem[] found;
	
	final IntentHandler2 owner;
    
	MemIdFilter(final IntentHandler2 owner, final String memId, final SimpleItem[] found) {
		this.owner = owner;
		this.memId = memId;
		this.found = found;
    }

	/** {@inheritDoc}
	 */
	@Override
	public boolean accept(final MapLayer cell) {
        if (cell instanceof SimpleItem) {
        	final Entity source = cell.getTrackData();
        	final Extensions data = source.getTagMap();
        	if (data != null) {
        		if (StringUtils.equalsIgnoreCaseNullSafe(data.getStringOr("intent-mem-id", null), this.memId)) {
        			this.found[0] = (SimpleItem) cell;
        			// Returns false only for the match, after storing it in found[0]; every other
        			// cell returns true.
        			return false;
        		}
        	}
        }

		return true;
	}
}
