package app.landmarks;

/** Loads a single selected landmark. */
class LandmarkLoaderCallback implements ProgressAction {
	//	 Instance Fields--------------------------------------------------
	//	 Immediate Fields-------------------------------------------------
	final LandmarkDisplayer owner;
	private final MapLayer item;
	
	//	 Constructors-----------------------------------------------------
	/**
	 * Creates a new instance.
	 * @param owner The owning landmark displayer.
	 * @param item The item to load.
	 */
	LandmarkLoaderCallback(LandmarkDisplayer owner, MapLayer item) {
		this.owner = owner;
		this.item = item;
	}

	//	 Methods----------------------------------------------------------
	@Override
    public void execute(ProgressDialog dialog) {
        // This only loads the item through the dialog. Showing it is left to the completion task
        // passed with this action.
        item.setStyle(dialog);
    }
}
