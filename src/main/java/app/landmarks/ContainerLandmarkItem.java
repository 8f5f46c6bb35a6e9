/*
 * Explorer place for a route, area or segment entity; the three factories differ only in entity
 * type and name string id, and buildChild steps to a WaypointLandmarkItem of the same kind.
 */
package app.landmarks;

/** Contains slightly or not modified routes, segments and areas.
 * 
 * @hide
 */
public class ContainerLandmarkItem extends ExplorerItemBase implements LandmarkItem {
	
	public static ContainerLandmarkItem createRoute(final LandmarkData source, final FolderNavigator target) {
		return new ContainerLandmarkItem(source, target, StringIds.landmarks_explorer_name_route);
	}

	public static ContainerLandmarkItem createArea(final AreData source, final FolderNavigator target) {
		return new ContainerLandmarkItem(source, target, StringIds.landmarks_explorer_name_area);
	}

    public static ContainerLandmarkItem createSegment(final CategorySegmentData source, final FolderNavigator target) {
    	return new ContainerLandmarkItem(source, target, StringIds.landmarks_explorer_name_segment);
    }
	
	private ContainerLandmarkItem(final Entity source, final FolderNavigator target, int type) {
		super(source, target, type);
	}
	
	/** {@inheritDoc}
	 */
	@Override
	public boolean isNavigable() {
		// Navigable while the entity is not yet loaded, or when it is not a SetHolder; a loaded
		// SetHolder is the only case that returns false.
		return !EntityUtil.isLoaded(this.entity) || !(this.entity instanceof SetHolder);
	}

	/** {@inheritDoc}
	 */
	@Override
	protected Place buildChild() {
		if (this.entity instanceof LandmarkData) {
			return WaypointLandmarkItem.createRoute((LandmarkData)this.entity, this.navigator);
		} else if (this.entity instanceof AreData) {
			return WaypointLandmarkItem.createArea((AreData)this.entity, this.navigator);
		} else if (this.entity instanceof CategorySegmentData) {
			return WaypointLandmarkItem.createSegment((CategorySegmentData)this.entity, this.navigator);
		} else {
			// Any other entity type gives no place; the superclass fallback is not used here.
			return null;
		}
	}

}
