/*
 * UI-context task posted on map movement that makes the speed field read the map center again and
 * show it.
 */
package app.landmarks;

class SpeedRefreshTask extends SafeTask {
    final LocationSpeedField owner;

    SpeedRefreshTask(LocationSpeedField locationSpeedField, Object obj) {
        super(obj);
        this.owner = locationSpeedField;
    }

    @Override
    public void runTask() {
        this.owner.showFix(this.owner.settings.getCenterWrapper());
    }
}
