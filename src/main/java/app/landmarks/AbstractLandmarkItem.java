/*
 * Base explorer place for landmark entities: the constructor rejects a null source, and buildChild
 * turns the storage folder that Descriptions.getKey gives for the entity into a folder place, an
 * archive place or the current place.
 */
package app.landmarks;

/** 
 * @hide
 */
public abstract class AbstractLandmarkItem extends ExplorerItemBase implements DetailsItem {
	
	protected AbstractLandmarkItem(final Entity source, final FolderNavigator target, int nameId) {
		super(source, target, nameId);
		
		// Checked after super, so the base constructor has already received the null.
		if (source == null) {
			throw new NullPointerException("Cannot display details of null object!");
		}
	}

	@Override
	public void setDescription(final CharSequence description) {
		/* Ignore*/
	}

	/** {@inheritDoc}
	 */
	@Override
	protected Place buildChild() {
		final StorageFolder folder = Descriptions.getKey(this.entity);
		if (folder instanceof LocalFolder) {
			return this.navigator.newPlace(StorageUtils.rawFolderOf(folder));
		} else if (folder instanceof ArchiveNode2) {
			return new FileLandmarkItem((ArchiveNode2)folder, this.navigator);
		} else {
			return this.navigator.getCurrentPlace();
		}
	}
	
}
