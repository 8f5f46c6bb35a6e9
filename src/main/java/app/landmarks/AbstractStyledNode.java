/*
 * Holds a style file reference that is never null, substituting EmptyStorageFile.getInstance() for
 * null, and tells subclasses about changes through onStyleChanged. Path, existence and store
 * queries answer null or false here.
 */
package app.landmarks;

public abstract class AbstractStyledNode implements FileData {

    private StorageFile style = null;

    public AbstractStyledNode(StorageFile newStyle) {
        // Assigns without calling onStyleChanged, so the hook never runs during construction.
        assignStyle(newStyle);
    }

    @Override
    public void reset() {
        setFile(null);
    }

    @Override
    public String toString() {
        return FileUtil.getPath(this);
    }

    @Override
    public final StorageFile getFile() {
        return style;
    }

    @Override
    public final void setFile(StorageFile newStyle) {
        assignStyle(newStyle);
        // The hook receives the stored value, so a null argument reaches it as the empty instance.
        onStyleChanged(style);
    }

    private void assignStyle(StorageFile newStyle) {
        if (newStyle == null)
            style = EmptyStorageFile.getInstance();
        else
            style = newStyle;
    }

    protected void onStyleChanged(StorageFile newStyle) {
    }

    @Override
    public String getFileName() {
        return FileUtil.getPathOr(this, "?");
    }

    @Override
    public String getPath() {
        return null;
    }

    @Override
    public boolean exists() {
        return false;
    }

    @Override
    public PrefStore getStore() {
        return null;
    }
}
