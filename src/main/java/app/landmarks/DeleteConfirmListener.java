package app.landmarks;

/**
 * Starts the delete when confirmed.
 */
class DeleteConfirmListener extends SafeTask {

  /*
   * Constructs the listener.
   */
  DeleteConfirmListener(DisplayedLandmarkCell owner, Object view) {
    super(view);
    this.owner = owner;
  }

  /* Starts the delete. */
  @Override
  public void runTask() {
    // Runs only after the user confirms the delete.
    owner.deleteSelected();
  }

  /* Owner. */
  final DisplayedLandmarkCell owner;

} //DeleteConfirmListener
