/*
 * Index list that can also mark its matched terms within a text.
 */
package app.landmarks;

public interface HighlightableList extends IndexedList {
  CharSequence highlight(CharSequence string);
}
