/*
 * Base for offline map items that adds a lock-guarded icon load to the file-backed item and fills
 * MapSource with defaults. refreshDrawable and loadIcon both create a BitmapLoader from
 * createLoader under one lock, and the loader then stores the drawable through
 * DrawableLoadListener. While createLoader returns null, as it does here, the first attempt only
 * marks the item deleted.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class OfflineMapItem extends FileBackedItem implements MapSource {
  /**
   * Guards deleted and loader, and is also handed to each BitmapLoader.
   */
  private final Object lock = new Object();
  /**
   * Set once loading is settled, either because no loader could be made or because a drawable
   * arrived; it stops every later load attempt.
   */
  boolean deleted;
  Drawable drawable;
  /**
   * Non-null only while a load is under way; DrawableLoadListener clears it.
   */
  BitmapLoader loader;

  public OfflineMapItem() {
    this.loader = null;
    this.deleted = false;
    this.drawable = null;
  }

  @Override
  public String getTileUrlAt(int zoomLevel) {
    return null;
  }

  @Override
  public int getType() {
    return 0;
  }

  @Override
  public String getDescription() {
    return null;
  }

  /**
   * The key the item is cached under in ItemCache2: its id.
   */
  public String getKey() {
    return getId();
  }

  public String getName() {
    return getDisplayName();
  }

  public boolean isReady() {
    return true;
  }

  public boolean hasData() {
    return true;
  }

  public abstract void display(UiContext ux, Coordinate coord, double z, int type);

  protected String describeFile(File f) {
    // Gives the size, a non-breaking space, a middle dot, another non-breaking space and the name
    // truncated to 25 by StringUtils. A null file formats a size of -1.
    return (f != null) ? new StringBuilder(String.valueOf(FileSizeFormatter.formatFileSize(f.length())))
        .append("\u00A0\u00B7\u00A0").append(StringUtils.truncate(f.getName(), 25)).toString()
        : FileSizeFormatter.formatFileSize(-1L);
  }

  protected String describeSize(long size, String name) {
    return new StringBuilder(String.valueOf(FileSizeFormatter.formatFileSize(size))).append("\u00A0\u00B7\u00A0")
        .append(StringUtils.truncate(name, 25)).toString();
  }

  public abstract void delete(OfflineMapsExplorer omx) throws ParseIoException;

  public abstract void moveTo(OfflineMapsExplorer omx, FileEntry file) throws FileNotFoundException, ParseIoException;

  @Override
  public boolean isDynamic() {
    return getHistory() != null;
  }

  @Override
  public Drawable getIcon() {
    return this.drawable;
  }

  public void refreshDrawable() {
    synchronized (this.lock) {
      // Returns when loading is settled or already under way, so one item never gets a second
      // loader.
      if (this.deleted || (this.loader != null)) {
        return;
      }
      startLoading((DrawableListener) null);
    }
    // Started outside the lock. When createLoader gave null, loader is null here and nothing
    // starts.
    if (this.loader != null) {
      this.loader.start();
    }
  }

  public boolean isNotDeleted() {
    synchronized (this.lock) {
      return !this.deleted;
    }
  }

  public boolean loadIcon(OfflineMapsExplorer explorer, DrawableListener listener) {
    synchronized (this.lock) {
      if (this.deleted) {
        return false;
      }
      // A caller arriving during a load joins it by adding its listener, and still gets true.
      if (this.loader != null) {
        if (listener != null) {
          this.loader.addListener(listener);
        }
        return true;
      }
      startLoading(listener);
    }
    if (this.loader != null) {
      // Unlike refreshDrawable, the new loader is not started here but queued on the explorer.
      explorer.queuePreview(this.loader);
      return true;
    }
    // false here means createLoader returned null and the item is now marked deleted.
    return false;
  }

  private void startLoading(DrawableListener listener) {
    BitmapSupplier l = createLoader();
    if (l == null) {
      this.deleted = true;
      this.loader = null;
      return;
    }
    // The item's own listener is added first, ahead of the caller's.
    DrawableListener itemListener = new DrawableLoadListener(this);
    this.loader = new BitmapLoader(l, this.lock);
    this.loader.addListener(itemListener);
    if (listener != null) {
      this.loader.addListener(listener);
    }
  }

  protected BitmapSupplier createLoader() {
    return null;
  }

  public void open(OfflineMapsExplorer omx) {
    omx.showMap(this);
  }

  public boolean canDisplay(boolean outOfSpace) {
    return true;
  }

  public abstract void displayWithProgress(Coordinate coord, double z, int updateTimestamp, ValueStore storage) throws IOException;

  public abstract void copyTo(OfflineMapsExplorer omx, FileEntry file) throws IOException;

  public void display(OfflineMapsExplorer expl, int currentZ) {
    expl.showMapAt(this, currentZ);
  }

  @Override
  public boolean isOverlay() {
    return true;
  }

  public boolean hasIcon() {
    return true;
  }

  public boolean canImport(boolean offline) {
    return false;
  }

  public void importItem(OfflineMapsExplorer host, boolean visible) {
  }

  public boolean hasDetails() {
    return false;
  }

  public void showDetails(OfflineMapsExplorer host) {
    host.showMap((Object) this);
  }

  public boolean canCopy() {
    return false;
  }

  public void copy(OfflineMapsExplorer host) {
    host.getTransferHandler().addFileCell(this);
  }

  public boolean canDelete() {
    return false;
  }

  public void cut(OfflineMapsExplorer host) {
    host.getTransferHandler().addFileActionCell(this);
  }

  public boolean canCut() {
    return false;
  }
}
