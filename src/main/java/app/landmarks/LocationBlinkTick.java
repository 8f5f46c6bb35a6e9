/*
 * Task run from the owner's UI context that flips the icon's blink state, and checks the timer
 * again because blinking may have stopped after the tick was posted.
 */
package app.landmarks;

class LocationBlinkTick extends SafeTask {
    final LocationBlinkTask task;

    LocationBlinkTick(LocationBlinkTask locationBlinkTask, Object obj) {
        super(obj);
        this.task = locationBlinkTask;
    }

    @Override
    public void runTask() {
        if (this.task.owner.blinkTimer != null) {
            this.task.owner.toggleBlink();
        }
    }
}
