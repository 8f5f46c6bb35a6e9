/*
 * Click listener for a mount row: any click, whatever its source or index, selects the mount's
 * file through the ItemSelectionHandler.
 */
package app.landmarks;

class ItemClickListener2 implements ClickListener {
  final DrawerItemFactory factory;
  private final ItemSelectionHandler listener;
  private final MountPoint       item;

  ItemClickListener2(final DrawerItemFactory factory, final ItemSelectionHandler listener, final MountPoint item) {
    this.factory = factory;
    this.listener = listener;
    this.item = item;
  }

  @Override
  public void onClick_UIT(final Object source, final int itemIndex) {
    this.listener.onItemSelected(this.item.getFile());
  }
}
