package app.landmarks;

/**
 * Callback for the delete menu item of the checked items.
 */
class DeleteButtonListener2 implements ClickListener {

  private final ExplorerDataSource items;
  private final TypedItemList checked;

  /* Constructs the listener. */
  DeleteButtonListener2(SelectableLandmarkCell owner, ExplorerDataSource items, TypedItemList checked) {
    this.owner = owner;
    this.items = items;
    this.checked = checked;
  }

  /**
   * Asks to confirm the delete. Other IDs are ignored.
   */
  @Override
  public void onClick_UIT(Object view, int id) {
    // Other ids are ignored. The checked list is the one captured when the menu was built.
    if (id == StringResourceIds.core_button_delete)
    owner.confirmDeleteItems(items, checked);
  }

  /* Owner. */
  final SelectableLandmarkCell owner;

} //DeleteButtonListener2
