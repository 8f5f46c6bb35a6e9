package app.landmarks;

/**
 * Deletes the checked items when confirmed.
 */
class DeleteItemsTask extends SafeTask {

  private final ExplorerDataSource items;
  private final TypedItemList checked;

  /*
   * Constructs the listener.
   */
  DeleteItemsTask(SelectableLandmarkCell owner, Object view, ExplorerDataSource items, TypedItemList checked) {
    super(view);
    this.owner = owner;
    this.items = items;
    // Holds the checked list from when the menu was built.
    this.checked = checked;
  }

  /* Deletes the items. */
  @Override
  public void runTask() {
    // Runs only after the user confirms.
    owner.deleteItems(items, checked);
  }

  /* Owner. */
  final SelectableLandmarkCell owner;

} //DeleteItemsTask
