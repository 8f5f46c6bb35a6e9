/*
 * SafeTask paired with the multiple-landmark delete in a ProgressDialog; its runTask clears the
 * styles of the request it was built with.
 */
package app.landmarks;

class MultipleLandmarksDeleteTask extends SafeTask {
    
    private final OverlayRequest request;
    
    final LandmarkActions landmarkActions;

    MultipleLandmarksDeleteTask(LandmarkActions task, Object source, OverlayRequest request) {
        
        super(source);
        
        this.landmarkActions = task;
        this.request = request;
    }
    
    @Override
    public void runTask() {
        
        request.clearStyles();
    }
}
