package app.landmarks;

/**
 * Callback for the browse menu item.
 */
class BrowseGroupListener implements ClickListener {

  /* Constructs the listener. */
  BrowseGroupListener(MarkerListCell cell, ItemState item) {
    this.cell = cell;
    this.item = item;
  }

  /* Opens the group. */
  @Override
  public void onClick_UIT(Object view, int id) {
    // The view and id are ignored; every click opens the stored item.
    cell.browseGroup(item);
  }

  /* Owner. */
  final MarkerListCell cell;

  private final ItemState item;

} //BrowseGroupListener
