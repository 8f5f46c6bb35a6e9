/*
 * Wraps an ArchiveNode2 as a PlaceDescriptor whose key is the node itself, so equality and hashing
 * follow the node.
 */
package app.landmarks;

public class FolderItem implements PlaceDescriptor {
	private final ArchiveNode2 folder;

	public FolderItem(ArchiveNode2 folder) {
		this.folder = folder;
	}
	
	@Override
	public boolean equals(Object place) {
		// Matches any PlaceDescriptor whose key is equal, not only another FolderItem.
		return place instanceof PlaceDescriptor ? this.getKey().equals(((PlaceDescriptor) place).getKey()) : false;
	}

	@Override
	public int hashCode() {
		return this.getKey().hashCode();
	}

	@Override
	public String toString() {
		return new StringBuilder(this.getClass().getSimpleName() + "['").append(this.folder.getFullPath()).append("']").toString();
	}

	@Override
	public CharSequence getTitle() {
		ArchiveNode node = this.folder.getArchive();
		// The archive root shows the archive's file name; any other folder shows nameOf with the
		// localized folder name passed in.
		return node.isRoot() ? node.getArchive().getFileName() : this.folder.nameOf(ResourceStrings.getString(StringResourceIds.core_explorer_name_folder));
	}

	@Override
	public CharSequence getPath() {
		ArchiveNode node = this.folder.getArchive();
		return node.isRoot() ? FileUtil.getPath(node.getArchive()) : this.folder.getFullPath();
	}

	@Override
	public Object getKey() {
		return this.folder;
	}

	@Override
	public Object adaptTo(Class type) {
		// Returns the wrapped node whatever type is requested.
		return this.folder;
	}
}
