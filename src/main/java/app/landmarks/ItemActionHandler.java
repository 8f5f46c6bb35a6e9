/*
 * Decides what an ActionItem's selection does and whether it shows as active.
 */
package app.landmarks;

public interface ItemActionHandler {
  void onSelected(ActionItem twoLineItem);

  boolean isActive(ActionItem twoLineItem);
}
