/*
 * Explorer place for a waypoint, segment, route or area. It is never dirty and always navigable,
 * and buildChild steps from the entity to a place for its container. For example, a route waypoint
 * yields a ContainerLandmarkItem route, whose buildChild yields a WaypointLandmarkItem route,
 * whose buildChild falls back to the storage-folder lookup in AbstractLandmarkItem.
 */
package app.landmarks;

/** Contains slightly or not modified waypoints and groups.
 * 
 * @hide
 */
public class WaypointLandmarkItem extends AbstractLandmarkItem {
	
	public static WaypointLandmarkItem createWaypoint(final Feature source, final FolderNavigator target) {
		return new WaypointLandmarkItem(source, target, StringIds.landmarks_explorer_name_waypoint);
	}
	
	public static WaypointLandmarkItem createSegment(final CategorySegmentData source, final FolderNavigator target) {
		return new WaypointLandmarkItem(source, target, StringIds.landmarks_explorer_name_segment);
	}

	public static WaypointLandmarkItem createRoute(final LandmarkData source, final FolderNavigator target) {
		return new WaypointLandmarkItem(source, target, StringIds.landmarks_explorer_name_route);
	}

	public static WaypointLandmarkItem createArea(final AreData source, final FolderNavigator target) {
		return new WaypointLandmarkItem(source, target, StringIds.landmarks_explorer_name_area);
	}
	
	private WaypointLandmarkItem(final Entity source, final FolderNavigator target, int nameId) {
		super(source, target, nameId);
	}
	
	@Override
	public boolean isDirty() {
		return false;
	}

	/** {@inheritDoc}
	 */
	@Override
	public boolean isNavigable() {
		return true;
	}

	/** {@inheritDoc}
	 */
	@Override
	protected Place buildChild() {
		if (this.entity instanceof Feature) {
			final Feature item = (Feature)adaptTo(Feature.class);
			// The parent's type picks the place; a parent of none of these types falls through to
			// the superclass lookup.
			final Key parent = item.getParent();
			if (parent instanceof PolygonData) {
				return SetTrackItem.createSet((PolygonData)parent, this.navigator);
			} else if (parent instanceof LandmarkData) {
				return ContainerLandmarkItem.createRoute((LandmarkData)parent, this.navigator);
			} else if (parent instanceof AreData) {
				return ContainerLandmarkItem.createArea((AreData)parent, this.navigator);
			} else if (parent instanceof CategorySegmentData) {
				return ContainerLandmarkItem.createSegment((CategorySegmentData)parent, this.navigator);
			} else if (parent instanceof WaypointEntry) {
				// A waypoint file steps up to the set that holds it, not to the file itself.
				return SetTrackItem.createSet(((WaypointEntry)parent).getWaypointSet(), this.navigator);
			} else if (parent instanceof Track) {
				return SetTrackItem.createTrack((Track)parent, this.navigator);
			}
		} else if (this.entity instanceof CategorySegmentData) {
			// A segment steps to its parent, which is cast to Track, so this branch expects
			// segments to sit in tracks.
			return SetTrackItem.createTrack((Track)((CategorySegmentData)adaptTo(CategorySegmentData.class)).getParent(), this.navigator);
		}
		
		// Reached for a route or area entity, or for a feature with an unmatched parent.
		return super.buildChild();
	}

}
