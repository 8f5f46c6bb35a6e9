/*
 * Keeps ground overlays in the order added, together with the StorageFile grouping they belong to;
 * iteration goes straight over the backing list.
 */
package app.landmarks;

import java.util.ArrayList;
import java.util.Iterator;

public class OverlayList implements Iterable<OverlayValues> {
  private final ArrayList<OverlayValues> overlays = new ArrayList<>();
  private final StorageFile grouping;

  public OverlayList(StorageFile grouping) {
    this.grouping = grouping;
  }

  @Override
  public final Iterator<OverlayValues> iterator() {
    return this.overlays.iterator();
  }

  public StorageFile getFolder() {
    return this.grouping;
  }

  public int getCount() {
    return this.overlays.size();
  }

  public void addOverlay(OverlayValues overlay) {
    this.overlays.add(overlay);
  }
}
