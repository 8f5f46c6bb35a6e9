package app.landmarks;

/** Dispatches the decorator once multiple landmarks have been displayed. */
class MultipleDecorateTask extends SafeTask {
	//	 Instance Fields--------------------------------------------------
	//	 Immediate Fields-------------------------------------------------
	final LandmarkDisplayer owner;
	private final OverlayRequest holder;

	//	 Constructors-----------------------------------------------------
	/** Creates a new instance. */
	MultipleDecorateTask(LandmarkDisplayer owner, Object lock, OverlayRequest holder) {
		super(lock);
		this.owner = owner;
		this.holder = holder;
	}

	//	 Methods----------------------------------------------------------
	@Override
	public void runTask() {
		// Dispatches the request once, after the items have been handled, instead of once per
		// item.
		holder.dispatch();
	}
}
