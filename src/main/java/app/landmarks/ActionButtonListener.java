package app.landmarks;

/**
 * Callback for the save, undisplay and delete menu items.
 */
class ActionButtonListener implements ClickListener {

  /* Constructs the listener. */
  ActionButtonListener(DisplayedLandmarkCell owner) {
    this.owner = owner;
  }

  /**
   * Dispatches events to proper methods. Other IDs are ignored.
   */
  @Override
  public void onClick_UIT(Object view, int id) {
    // Ids are the string resource ids used as item ids in addSelectionActions. Unknown ids are
    // ignored.
    if (id == StringResourceIds.core_button_save)
    owner.saveLandmarks(); else
    if (id == StringResourceIds.core_button_undisplay)
    owner.confirmUndisplay(); else
    if (id == StringResourceIds.core_button_delete)
    owner.confirmDelete();
  }

  /* Owner. */
  final DisplayedLandmarkCell owner;

} //ActionButtonListener
