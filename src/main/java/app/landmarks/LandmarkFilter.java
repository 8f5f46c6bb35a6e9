package app.landmarks;

import java.util.ArrayList;
import java.util.Iterator;

/** Filters a set of items according to context-based keys. */
public class LandmarkFilter {
	//	 Methods--------------------------------------------------------------
	/**
	 * Filters a set of items by the region from which they are derived.
	 * @param items The items.
	 * @param region The Key for which to match items.
	 * @return The matching items, or null if none match.
	 */
	public ArrayList filterByRegion(PriorityList items, Key region) {
		// Stays null when nothing matches, so callers get null rather than an empty list.
		ArrayList filtered = null;
		Iterator itemerator = items.iterator();
		MapLayer item;
		while (itemerator.hasNext()) {
			item = (MapLayer) itemerator.next();
            Key p = item.getTrackData().getParent();
			if (matchesAncestor(p, region)) {
				if (filtered == null) {
					filtered = new ArrayList();
				}
				filtered.add(item);
			}
		}
		return filtered;
	}
	
	/**
	 * Walks up the parent chain comparing by identity, so an equal but distinct Key never matches.
	 * A null start returns false.
	 */
	private boolean matchesAncestor(Key s, Key r) {
		if (s != null) {
			if (s == r) {
				return true;
			} else {
				Key p = s.getParent();
				if (p != null) {
					return matchesAncestor(p, r);
				}
			}
		}
		return false;
	}
}
