/*
 * Timer-thread task that, on each period of the owner's blink timer, posts a blink tick to the
 * owner's UI context instead of touching the view from the timer thread.
 */
package app.landmarks;

import java.util.TimerTask;

class LocationBlinkTask extends TimerTask {
    final LocationIconBinder owner;

    LocationBlinkTask(LocationIconBinder locationUi) {
        this.owner = locationUi;
    }

    @Override
    public void run() {
        // The timer is cleared to null by the owner when blinking stops; a run that is already
        // under way then posts nothing.
        if (this.owner.blinkTimer != null) {
            this.owner.context.post(new LocationBlinkTick(this, this));
        }
    }
}
