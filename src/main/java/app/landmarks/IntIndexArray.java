/*
 * Array-backed IndexedList; the array is stored as given, so later changes to it show through.
 */
package app.landmarks;

public class IntIndexArray implements IndexedList {
  protected final int[] indices;

  public IntIndexArray(final int[] indexes) {
    this.indices = indexes;
  }

  @Override
  public int size() {
    return this.indices.length;
  }

  @Override
  public int get(final int index) {
    return this.indices[index];
  }

  /**
   * Returns -1 when the value is absent and the first position when it appears more than once.
   */
  @Override
  public int indexOf(final int listIndex) {
    // Linear scan; for indices {3, 7, 9}, indexOf(7) returns 1.
    for (int i = 0; i < this.indices.length; i++) {
      if (this.indices[i] == listIndex) {
        return i;
      }
    }
    return -1;
  }
}
