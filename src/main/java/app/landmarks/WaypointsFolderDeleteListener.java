/*
 * Progress-dialog action for deleting waypoints of a folder: execute picks the whole-folder or the
 * selected-items path, shows success only when deletion ran to the end, and reports any Throwable
 * through ErrorHandler.
 */
package app.landmarks;

import java.io.IOException;

class WaypointsFolderDeleteListener
        implements ProgressAction {

    private final TypedItemList items;

    private final CachedTypedPrimitive folder;

    private final OverlayRequest request;

    final LandmarkActions landmarkActions;

    WaypointsFolderDeleteListener(
            LandmarkActions task, CachedTypedPrimitive folder, TypedItemList items, OverlayRequest request) {

        this.landmarkActions = task;
        this.folder = folder;
        this.items = items;
        this.request = request;
    }

    @Override
    public void execute(ProgressDialog task) {

        try {
            // false means the dialog stopped the deletion early, so no success message appears.
            if (!doDeleteWaypoints(task, true)) {
                return;
            }

            Dialogs2.showSuccess(request.getTarget(), StringResourceIds.core_toolkit_success);

        } catch (Throwable t) {
            ErrorHandler.reportError(request.getTarget(),

                    this, t, "onDeleteWaypointsFolder_UIT");
        }
    }

    // deletes the whole folder when all of its items are selected
    private boolean doDeleteWaypoints(
            ProgressDialog progress, boolean withListeners) throws IOException {

        // Size equality is the only test: with 5 of 5 selected the all-items path runs and also
        // announces the folder itself; with 3 of 5 only the selected Feature members are deleted.
        // withListeners is passed as cleanup.
        if (folder.size() == items.size()) {
            return landmarkActions.doDeleteWaypointsFolderAll(folder,
                    withListeners, progress);
        }
        return landmarkActions.doDeleteWaypointsFolderFiltered(folder, items,
                withListeners, progress);
    }
}
