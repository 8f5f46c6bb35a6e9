package app.landmarks;

import java.util.Comparator;

/**
 * Orders offline maps by the scale at each map's largest scale index, smaller first. Equal scales
 * fall back to case-insensitive display names, so 500 vs 500 compares "Alps" with "bay".
 */
public class SizeComparator implements Comparator {
  @Override
  public int compare(Object o1, Object o2) {
    return compareItems((OfflineMapItem) o1, (OfflineMapItem) o2);
  }

  public int compareItems(OfflineMapItem o1, OfflineMapItem o2) {
    double z1 = o1.getScales().getScale(o1.getScales().getMaxIndex());
    double z2 = o2.getScales().getScale(o2.getScales().getMaxIndex());
    return (z1 > z2) ? 1 : (z1 < z2) ? -1 : o1.getDisplayName().compareToIgnoreCase(o2.getDisplayName());
  }
}
