/*
 * Progress-dialog action for deleting one landmark file: execute calls doDeleteLandmarkFile, shows
 * the success message when it returns normally, and reports any Throwable through ErrorHandler
 * against the request's target.
 */
package app.landmarks;

class LandmarkFileDeleteListener implements ProgressAction {

    private final FileData file;

    private final OverlayRequest request;

    final LandmarkActions landmarkActions;

    LandmarkFileDeleteListener(LandmarkActions task, FileData input, OverlayRequest request) {

        this.landmarkActions = task;
        this.file = input;
        this.request = request;
    }

    @Override
    public void execute(ProgressDialog task) {

        try {
            landmarkActions.doDeleteLandmarkFile(file);

            Dialogs2.showSuccess(request.getTarget(), StringResourceIds.core_explorer_item_delete_success_s);

        } catch (Throwable t) {
            ErrorHandler.reportError(request.getTarget(),

                    this, t, "onDeleteLandmarkFile_UIT");
        }
    }
}
