/*
 * Place descriptor for one FileEntry, whose key is the entry itself.
 */
package app.landmarks;

public class FileItem implements PlaceDescriptor {
  private final FolderNavigator store;
  private final FileEntry       file;

  public FileItem(final FolderNavigator persistence, final FileEntry item) {
    this.store = persistence;
    this.file = item;
  }

  @Override
  public boolean equals(final Object o) {
    if (o instanceof PlaceDescriptor) {
      final PlaceDescriptor item = (PlaceDescriptor) o;
      // Equality is by key, so this equals any PlaceDescriptor whose key equals the same file,
      // whatever its class; hashCode uses the same key.
      return getKey().equals(item.getKey());
    }
    return false;
  }

  @Override
  public int hashCode() {
    return getKey().hashCode();
  }

  @Override
  public String toString() {
    return this.getClass().getSimpleName() + "['" + this.file.getNormalizedPath() + "']";
  }

  @Override
  public CharSequence getTitle() {
    return this.store.getPathString(this.file);
  }

  @Override
  public CharSequence getPath() {
    return this.file.getNormalizedPath();
  }

  @Override
  public Object getKey() {
    return this.file;
  }

  @Override
  public Object adaptTo(final Class clazz) {
    // The requested class is ignored; the file entry is always returned.
    return this.file;
  }
}
