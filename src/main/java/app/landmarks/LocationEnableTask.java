/*
 * Callback given to the location service with a gps provider-updates request; when it runs, it
 * activates the view's location service with true.
 */
package app.landmarks;

class LocationEnableTask extends SafeTask {
    final LocationPermissionView owner;

    LocationEnableTask(LocationPermissionView locationPermissionView, Object obj) {
        super(obj);
        this.owner = locationPermissionView;
    }

    @Override
    public void runTask() {
        this.owner.locationState.activate(true);
    }
}
