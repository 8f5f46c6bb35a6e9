package app.landmarks;

/**
 * Callback for the jump-to menu item.
 */
class JumpToPlacemarkListener implements ClickListener {

  /* Constructs the listener. */
  JumpToPlacemarkListener(MarkerListCell cell, ItemState item) {
    this.cell = cell;
    this.item = item;
  }

  /* Jumps to the placemark. */
  @Override
  public void onClick_UIT(Object view, int id) {
    // The view and id are ignored; every click jumps to the stored item.
    cell.jumpToPlacemark(item);
  }

  /* Owner. */
  final MarkerListCell cell;

  private final ItemState item;

} //JumpToPlacemarkListener
