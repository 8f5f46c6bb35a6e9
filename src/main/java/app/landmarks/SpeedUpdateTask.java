/*
 * UI-context task posted on target change that shows the speed field's last reference point again
 * against the new target.
 */
package app.landmarks;

class SpeedUpdateTask extends SafeTask {
    final LocationSpeedField owner;

    SpeedUpdateTask(LocationSpeedField locationSpeedField, Object obj) {
        super(obj);
        this.owner = locationSpeedField;
    }

    @Override
    public void runTask() {
        this.owner.showFix(this.owner.lastFix);
    }
}
