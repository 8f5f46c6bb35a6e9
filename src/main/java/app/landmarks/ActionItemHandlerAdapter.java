/*
 * Adapts an ItemSelectionHandler to ItemActionHandler: each call reads the item's FileEntry with
 * getAs and passes it to the listener's onItemSelected or canHandle.
 */
package app.landmarks;

class ActionItemHandlerAdapter implements ItemActionHandler {
  private final ItemSelectionHandler listener;
  
  public ActionItemHandlerAdapter(final ItemSelectionHandler listener) {
    this.listener = listener;
  }

  @Override
  public void onSelected(final ActionItem item) {
    this.listener.onItemSelected(item.getAs(FileEntry.class));
  }

  @Override
  public boolean isActive(final ActionItem item) {
    return this.listener.canHandle(item.getAs(FileEntry.class));
  }
}
