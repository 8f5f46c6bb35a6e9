package app.landmarks;

import android.content.DialogInterface;

/**
 * Hides all displayed landmarks when confirmed.
 */
class UndisplayConfirmListener extends DialogClickListener {

  /*
   * Constructs the listener.
   */
  UndisplayConfirmListener(DisplayedLandmarkCell owner, Object view) {
    super(view);
    this.owner = owner;
  }

  /* Hides the landmarks on the positive button. */
  @Override
  public void handleClick(DialogInterface dialog, int which) {
    // Other buttons do nothing.
    if (which == DialogInterface.BUTTON_POSITIVE)
    owner.undisplayAll();
  }

  /* Owner. */
  final DisplayedLandmarkCell owner;

} //UndisplayConfirmListener
