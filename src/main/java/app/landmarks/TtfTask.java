package app.landmarks;

import java.util.TimerTask;

/*
 * Timer task that posts the time-to-fix update to the UI
 */
class TtfTask extends TimerTask {

	final GeoStatusView owner;
	
	TtfTask(GeoStatusView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Runs on the timer thread and posts nothing once the timer has been stopped.
		if (owner.ttfTimer != null) {
			owner.host.post(new TtfUiTask(this, this));
		}
	}
}
