/*
 * Indexed texts that FilteredList searches by position.
 */
package app.landmarks;

public interface TextSource {
  int size();

  CharSequence getText(int index);
}
