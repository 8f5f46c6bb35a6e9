/*
 * SafeTask paired with the segment delete in a ProgressDialog; runTask clears the styles of the
 * request it was built with.
 */
package app.landmarks;

class MultipleSegmentsDeleteTask extends SafeTask {
    
    private final OverlayRequest request;

    final LandmarkActions landmarkActions;

    MultipleSegmentsDeleteTask(LandmarkActions task, Object source, OverlayRequest request) {

        super(source);

        this.landmarkActions = task;
        this.request = request;
    }

    @Override
    public void runTask() {

        request.clearStyles();
    }
}
