package app.landmarks;

/** Represents the archive root folder.
 * 
 * @hide
 */
public class FileLandmarkItem extends ExplorerPlace implements DetailsItem {

	/** The archive.
	 */
    private ArchiveNode archive;
    
    /** The shared archive base entry.
     */
    private final Node2 dir;
    
	/** The entry source.
	 */
	private final DocumentStore store;
    
	/** Creates a new instance.
	 * 
	 * @param source The root archive.
	 * @param target The navigation context.
	 */
	public FileLandmarkItem(final ArchiveNode2 source, final FolderNavigator target) {
		// Each field below is derived from the one before it, so this order is required.
		super(source, target);
		this.archive = source.getArchive();
		this.dir = this.archive.getDir();
		this.store = this.dir.getStore();
	}
	
	@Override
    public CharSequence getPath() {
		return buildTitle();
	}
	
	@Override
    public CharSequence getKey() {
		return buildSubtitle();
	}
	
	/** Builds the item name for this archive.
	 * 
	 * @return The archive name.
	 */
	public String buildTitle() {
		// The root archive shows only the file name. A nested one adds the folder, e.g. "Trips >
		// Day 1".
		if (this.archive.isRoot()) {
			return this.store.getNameOrDefault(ResourceStrings.getString(StringIds.landmarks_explorer_name_file));
		} else {
			return this.store.getNameOrDefault(ResourceStrings.getString(StringIds.landmarks_explorer_name_file)) + " > " + this.dir.nameOrDefault(ResourceStrings.getString(StringIds.core_explorer_name_folder));
		}
	}

	/** Generates the subtitle for this item.
	 * 
	 * @return The item subtitle.
	 */
	public String buildSubtitle() {
		if (this.archive.isRoot()) {
			return this.store.getPath();
		} else {
			// Same shape as the title, but built from the store path and the folder title.
			return this.store.getPath() + " > " + this.dir.getTitle();
		}
	}

	@Override
	public void setDescription(final CharSequence description) {
		/* Ignore*/
	}

	/** {@inheritDoc}
	 */
	@Override
	public boolean isTerminal() {
		return this.dir.isGroup();
	}
	
	/** {@inheritDoc}
	 */
	@Override
	public boolean isNavigable() {
		// Navigation is allowed only once the folder is loaded.
		return this.dir.isLoaded();
	}
	
	/** {@inheritDoc}
	 */
	@Override
	public Place buildChild() {
		// Nested archives step up to their parent archive. The root steps out to the directory
		// holding the file, or stays put when the store has no file.
		if (this.archive.hasParent()) {
			return new FileLandmarkItem(ArchiveNode2.of(this.archive.getParent()), this.navigator);
		} else {
			/* Obtain root folder.
			 */
			return this.store.getFile() != null ? this.navigator.newPlace(new FileEntry(this.store.getFile().getParentFile())) : this.navigator.getCurrentPlace();
		}
	}
}
