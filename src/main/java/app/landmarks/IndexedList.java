/*
 * Maps positions in a view to positions in an underlying list, and back.
 */
package app.landmarks;

public interface IndexedList {
  int size();

  int get(int index);

  int indexOf(int value);
}
