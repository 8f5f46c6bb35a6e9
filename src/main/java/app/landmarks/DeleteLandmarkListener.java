package app.landmarks;

import java.util.ArrayList;

/**
 * The progress callback that deletes the selected landmarks.
 */
class DeleteLandmarkListener implements ProgressAction {

  /*
   * Constructs the listener.
   */
  DeleteLandmarkListener(DisplayedLandmarkCell owner, ArrayList items) {
    this.owner = owner;
    // The list is kept, not copied.
    this.landmarks    = items;
  }

  /*
   * Delete function triggered by the delete operation.
   */
  @Override
  public void execute(ProgressDialog progress) {
    try {
      // Any error, including the IOException from deleteLandmarks, is reported and not rethrown.
      owner.deleteLandmarks(progress, landmarks);
    } catch (Throwable err) {
      ErrorHandler.reportError(owner.uiContext, this, err, "onDeleteLandmark_UIT");
    }
  }

  /* Owner. */
  final DisplayedLandmarkCell owner;

  /* Items to delete. */
  private final ArrayList landmarks;

} //DeleteLandmarkListener
