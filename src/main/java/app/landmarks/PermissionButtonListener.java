/*
 * Click handler for the permission view's activate button; any click, whichever button value is
 * passed, runs requestLocation.
 */
package app.landmarks;

class PermissionButtonListener implements ClickListener {
    final LocationPermissionView owner;

    PermissionButtonListener(LocationPermissionView locationPermissionView) {
        this.owner = locationPermissionView;
    }

    @Override
    public void onClick_UIT(Object context, int button) {
        this.owner.requestLocation();
    }
}
