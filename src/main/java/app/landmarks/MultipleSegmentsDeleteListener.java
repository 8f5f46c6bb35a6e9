/*
 * Progress-dialog action for removing selected segments from a track: execute calls
 * doDeleteMultipleSegments, shows success if no exception came back, and otherwise reports it,
 * including the collected UsageException, through ErrorHandler.
 */
package app.landmarks;

class MultipleSegmentsDeleteListener
        implements ProgressAction {
    
    private final Track item;
    
    private final TypedItemList selection;
    
    private final OverlayRequest request;

    final LandmarkActions landmarkActions;

    MultipleSegmentsDeleteListener(
            LandmarkActions task, Track item, TypedItemList selection, OverlayRequest request) {

        this.landmarkActions = task;
        this.item = item;
        this.selection = selection;
        this.request = request;
    }
    
    @Override
    public void execute(ProgressDialog task) {
        
        try {
            landmarkActions.doDeleteMultipleSegments(item, selection);

            Dialogs2.showSuccess(request.getTarget(), StringResourceIds.core_toolkit_success);

        } catch (Throwable t) {
            ErrorHandler.reportError(request.getTarget(), this, t,

                    "onDeleteMultipleSegments");
        }
    }
}
