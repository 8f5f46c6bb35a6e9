/*
 * SafeTask paired with the multiple-file delete in a ProgressDialog; runTask clears the styles of
 * the request it was built with.
 */
package app.landmarks;

class MultipleLandmarkFilesDeleteTask extends SafeTask {

    private final OverlayRequest request;

    final LandmarkActions landmarkActions;

    MultipleLandmarkFilesDeleteTask(LandmarkActions task, Object source, OverlayRequest request) {

        super(source);

        this.landmarkActions = task;
        this.request = request;
    }

    @Override
    public void runTask() {

        request.clearStyles();
    }
}
