package app.landmarks;

/*
 * Updates the time-to-fix text while the timer is running
 */
class TtfUiTask extends SafeTask {
	
	final TtfTask task;
	
	TtfUiTask(TtfTask task, Object target) {
		super(target);
		this.task = task;
	}
	
	@Override
	public void runTask() {
		// Checked again on the UI thread, since the timer may be stopped between posting and
		// running.
		if (task.owner.ttfTimer != null) {
			task.owner.updateTtfText();
		}
	}
}
