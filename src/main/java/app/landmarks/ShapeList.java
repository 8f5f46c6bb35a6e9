package app.landmarks;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * List of Outline elements.
 */
public class ShapeList extends ArrayList {
	
	private GeoPoint origin = null;
	
	public ShapeList() {
	}
	
	public ShapeList(Outline initial) {
		super();
		add(initial);
	}
	
	public Outline first() {
		return size() > 0? (Outline)get(0) : null;
	}
	
	/** Returns true if the list is empty or if at least one outline contains the point. */
	public boolean allContain(Coordinate point) {
		if (size() > 0) {
			for (Iterator i = iterator(); i.hasNext(); ) {
				if (GeoUtils.containsPoint((Outline)i.next(), point)) {
					return true;
				}
			}
			return false;
		}
		return true;
	}
	
	public GeoPoint getOrigin() {
		// An explicit origin wins. Otherwise the first outline's centroid is used, and null when
		// the list is empty.
		return this.origin != null ?
				this.origin :
				(size() > 0 ? ((Outline)get(0)).getCentroid() : null);
	}
	
	public void setOrigin(GeoPoint origin) {
		this.origin = origin;
	}
}
