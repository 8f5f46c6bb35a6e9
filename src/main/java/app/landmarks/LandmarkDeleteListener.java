/*
 * Progress-dialog action for deleting one landmark: execute runs doDeleteLandmark with cleanup on
 * and the dialog as progress, shows the success message only when it returns true, and reports any
 * Throwable through ErrorHandler against the request's target.
 */
package app.landmarks;

class LandmarkDeleteListener
        implements ProgressAction {

    private final Entity entity;

    private final OverlayRequest request;

    final LandmarkActions landmarkActions;

    LandmarkDeleteListener(LandmarkActions task, Entity input, OverlayRequest request) {

        this.landmarkActions = task;
        this.entity = input;
        this.request = request;
    }

    @Override
    public void execute(ProgressDialog task) {

        try {
            if (landmarkActions.doDeleteLandmark(entity, true, task)) {

                Dialogs2.showSuccess(request.getTarget(),
                        StringResourceIds.core_explorer_item_delete_success_s);
            }
        } catch (Throwable t) {
            ErrorHandler.reportError(request.getTarget(),

                    this, t, "onDeleteLandmark_UIT");
        }
    }
}
