/*
 * Called for rows without their own action, with the dialog, the item and the item's id.
 */
package app.landmarks;

public interface ItemSelectListener
{
  void onItemSelected_UIT(ActionDialog dialog, ListItem item, int id);
}
