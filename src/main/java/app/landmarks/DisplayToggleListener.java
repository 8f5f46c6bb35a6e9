package app.landmarks;

/**
 * User selects display all or hide all in the landmark list menu.
 */
class DisplayToggleListener implements ClickListener {

  /**
   * Constructs the listener.
   */
  DisplayToggleListener(SelectableLandmarkCell owner) {
    this.owner = owner;
  }

  /**
   * Dispatches events to proper methods.
   */
  @Override
  public void onClick_UIT(Object view, int id) {
    // Only hide and display change anything; other ids are ignored. Either one updates every item
    // and refreshes once.
    if (id == StringResourceIds.core_button_hide)
    owner.setAllChecked(false); else
    if (id == StringResourceIds.core_button_display)
    owner.setAllChecked(true);
  }

  /* Owner. */
  final SelectableLandmarkCell owner;

} //DisplayToggleListener
