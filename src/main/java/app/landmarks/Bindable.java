/*
 * Implemented by row views that can redisplay a given ListItem.
 */
package app.landmarks;

public interface Bindable
{
  void bind(ListItem item);
}
