package app.landmarks;

import java.util.Comparator;

/**
 * Orders file-backed items by display name, ignoring case, with null names first: null vs "b"
 * gives -1, "a" vs "B" gives a negative result, and two nulls give 0.
 */
public class NameComparator implements Comparator {
  @Override
  public int compare(Object o1, Object o2) {
    return compareItems((FileBackedItem) o1, (FileBackedItem) o2);
  }

  public int compareItems(FileBackedItem o1, FileBackedItem o2) {
    return ((o1.getDisplayName() == null) && (o2.getDisplayName() == null)) ? 0
        : (o1.getDisplayName() == null) ? -1
            : (o2.getDisplayName() == null) ? 1 : o1.getDisplayName().compareToIgnoreCase(o2.getDisplayName());
  }
}
