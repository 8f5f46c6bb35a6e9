package app.landmarks;

/** Displays a landmark once it is loaded and runs the continuation task. This is a GUI Thread task. */
class LandmarkFocusTask extends SafeTask {
	//	 Instance Fields--------------------------------------------------
	//	 Immediate Fields-------------------------------------------------
	final LandmarkDisplayer owner;
	private final MapLayer item;
	private final Task callback;

	//	 Constructors-----------------------------------------------------
	/**
	 * Creates a new instance.
	 * @param owner The owning landmark displayer.
	 * @param lock The lock object.
	 * @param item The item to load.
	 * @param callback The continuation callback.
	 */
	LandmarkFocusTask(LandmarkDisplayer owner, Object lock, MapLayer item, Task callback) {
		super(lock);
		this.owner = owner;
		this.item = item;
		this.callback = callback;
	}
	
	//	 Methods----------------------------------------------------------
	@Override
	public void runTask() {
		// Unlike LandmarkDecorateTask, the callback runs even when the item did not load. Only the
		// display is skipped.
		if (item.isActive()) {
			owner.showLandmark(item);
		}
		Tasks.execute(callback);
	}
}
