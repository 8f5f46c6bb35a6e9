/*
 * Explorer place for a waypoint set or a track, built through the two factories; buildChild comes
 * from AbstractLandmarkItem.
 */
package app.landmarks;

/** Contains slightly or not modified sets and tracks.
 * 
 * @hide
 */
public class SetTrackItem extends AbstractLandmarkItem implements LandmarkItem {
	
	public static SetTrackItem createSet(final PolygonData source, final FolderNavigator target) {
		return new SetTrackItem(source, target, StringIds.landmarks_explorer_name_set);
	}
	
	public static SetTrackItem createTrack(final Track source, final FolderNavigator target) {
		return new SetTrackItem(source, target, StringIds.landmarks_explorer_name_track);
	}
	
	private SetTrackItem(final Entity source, final FolderNavigator target, int type) {
		super(source, target, type);
	}
	
	/** {@inheritDoc}
	 */
	@Override
	public boolean isNavigable() {
		// Navigable only while the entity is not loaded; once loaded this returns false.
		return !EntityUtil.isLoaded(this.entity);
	}
}
