package app.landmarks;

import android.content.DialogInterface;

/**
 * Saves the displayed landmarks under the name entered in the dialog.
 */
class SaveLandmarksListener implements ClickListener {

  /* Constructs the listener. */
  SaveLandmarksListener(DisplayedLandmarkCell owner) {
    this.owner = owner;
  }

  /**
   * Saves all displayed landmarks.
   */
  @Override
  public void onClick_UIT(Object view, int id) {
    // Other buttons close the dialog without saving.
    if (id == DialogInterface.BUTTON_POSITIVE) {
      // The view passed here must be the TextInputDialog itself.
      TextInputDialog dialog = (TextInputDialog)view;
      // Saves the whole items source of the cell, not only the checked entries.
      new LandmarksSaver().save(owner.uiContext, owner.items, dialog.getText());
   }
  }

  /* Owner. */
  final DisplayedLandmarkCell owner;

} //SaveLandmarksListener
