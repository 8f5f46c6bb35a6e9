/*
 * UI-context task that lets the field binder check again whether a navigation target exists and
 * rebuild its grid if that state changed.
 */
package app.landmarks;

class LocationModeRefresh extends SafeTask {
    final LocationFieldBinder owner;

    LocationModeRefresh(LocationFieldBinder locationUi, Object obj) {
        super(obj);
        this.owner = locationUi;
    }

    @Override
    public void runTask() {
        this.owner.refreshMode();
    }
}
