package app.landmarks;

/** Decorates a landmark within the UI thread. */
class LandmarkDecorateTask extends SafeTask {
	//	 Instance Fields--------------------------------------------------
	//	 Immediate Fields-------------------------------------------------
	final LandmarkDisplayer owner;
	private final MapLayer item;
	private final boolean fullDisplay;
	private final OverlayRequest decorator;
	private final Task callback;

	//	 Constructors-----------------------------------------------------
	/**
	 * Creates a new instance.
	 * @param owner The owning landmark displayer.
	 * @param lock The lock object.
	 * @param item The item to display.
	 * @param fullDisplay <TT>true</TT> to also move the map to the item, <TT>false</TT>
	 * to only display it.
	 * @param decorator The map making the request.
	 * @param callback The task to perform once the complete action is completed.
	 */
	LandmarkDecorateTask(LandmarkDisplayer owner, Object lock, MapLayer item, boolean fullDisplay, OverlayRequest decorator, Task callback) {
		// The lock is handed to SafeTask; the displayer passes itself here.
		super(lock);
		this.owner = owner;
		this.item = item;
		this.fullDisplay = fullDisplay;
		this.decorator = decorator;
		this.callback = callback;
	}

	//	 Methods----------------------------------------------------------
	@Override
	public void runTask() {
		// If the item is still unloaded after loading, nothing is shown, the request is not
		// dispatched and the callback is never run.
		if (item.isActive()) {
			if (fullDisplay) {
				owner.showLandmarkAndZoom(item);
			} else {
				owner.showLandmark(item);
			}
			decorator.dispatch();
			Tasks.execute(callback);
		}
	}
}
