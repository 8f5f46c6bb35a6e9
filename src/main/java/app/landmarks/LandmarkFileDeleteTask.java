/*
 * SafeTask paired with the landmark file delete in a ProgressDialog; runTask clears the styles of
 * the request it was built with.
 */
package app.landmarks;

class LandmarkFileDeleteTask extends SafeTask {

    private final OverlayRequest request;

    final LandmarkActions landmarkActions;

    LandmarkFileDeleteTask(LandmarkActions task, Object waitSource, OverlayRequest request) {
        super(waitSource);

        this.landmarkActions = task;

        this.request = request;
    }

    @Override
    public void runTask() {

        request.clearStyles();
    }
}
