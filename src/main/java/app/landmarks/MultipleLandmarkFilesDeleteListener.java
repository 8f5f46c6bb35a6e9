/*
 * Progress-dialog action for deleting several landmark files: execute passes the list and the
 * dialog to doDeleteMultipleLandmarkFiles, shows success only when every file was processed
 * without being stopped, and reports any Throwable through ErrorHandler.
 */
package app.landmarks;

import java.util.ArrayList;

class MultipleLandmarkFilesDeleteListener implements ProgressAction {

    private final ArrayList<FileData> files;

    private final OverlayRequest request;

    final LandmarkActions landmarkActions;

    MultipleLandmarkFilesDeleteListener(LandmarkActions task, ArrayList<FileData> arrayList, OverlayRequest request) {

        this.landmarkActions = task;
        this.files = arrayList;
        this.request = request;
    }

    @Override
    public void execute(ProgressDialog task) {

        try {
            if (landmarkActions.doDeleteMultipleLandmarkFiles(files, task)) {

                Dialogs2.showSuccess(request.getTarget(), StringResourceIds.core_toolkit_success);
            }
        } catch (Throwable t) {
            ErrorHandler.reportError(request.getTarget(),

                    this, t, "onDeleteMultipleLandmarksFiles_UIT");
        }
    }
}
