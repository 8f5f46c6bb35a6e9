/*
 * Progress-dialog action for deleting the Entity members of a selection: execute calls
 * doDeleteMultipleLandmarks with the dialog, shows success only when the loop was not stopped
 * early, and reports any Throwable through ErrorHandler.
 */
package app.landmarks;

class MultipleLandmarksDeleteListener implements ProgressAction {
    
    private final TypedItemList selection;
    
    private final OverlayRequest request;
    
    final LandmarkActions landmarkActions;

    MultipleLandmarksDeleteListener(
            LandmarkActions task, TypedItemList selection, OverlayRequest request) {

        this.landmarkActions = task;
        this.selection = selection;
        this.request = request;
    }
    
    @Override
    public void execute(ProgressDialog task) {
            
        try {
            if (landmarkActions.doDeleteMultipleLandmarks(selection, task)) {

                Dialogs2.showSuccess(request.getTarget(), StringResourceIds.core_toolkit_success);
            }
        } catch (Throwable t) {
            ErrorHandler.reportError(request.getTarget(),

                    this, t, "onDeleteMultipleLandmarks_UIT");
        }
    }
}
