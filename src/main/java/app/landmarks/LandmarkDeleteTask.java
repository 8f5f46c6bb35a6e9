/*
 * SafeTask paired with the single-landmark delete in a ProgressDialog; runTask clears the styles
 * of the request it was built with.
 */
package app.landmarks;

class LandmarkDeleteTask extends SafeTask {
    
    private final OverlayRequest request;
    
    final LandmarkActions landmarkActions;

    LandmarkDeleteTask(LandmarkActions task, Object source, OverlayRequest request) {
        super(source);
        
        this.landmarkActions = task;

        this.request = request;
    }

    @Override
    public void runTask() {

        request.clearStyles();
    }
}
