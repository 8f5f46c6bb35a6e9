package app.landmarks;

/**
 * Collection of markers that can be checked.
 */
public interface SelectableMarkers extends MarkerCollection {

  /**
   * Sets the checked state of a marker.
   *
   * @param pos Marker index.
   * @param isChecked True to check the marker.
   */
  public void setChecked(int pos, boolean isChecked);

  /**
   * Tests if an item is checked.
   *
   * @param pos Element index.
   * @return True if the marker at the position <code>pos</code> is checked.
   */
  public boolean isCheckedAt(int pos);

} //SelectableMarkers
