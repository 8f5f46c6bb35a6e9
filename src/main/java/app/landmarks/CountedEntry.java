/*
 * Prioritized entry that also reports an int item type.
 */
package app.landmarks;

public interface CountedEntry extends SelectableEntry
{
  int getItemType();
}
