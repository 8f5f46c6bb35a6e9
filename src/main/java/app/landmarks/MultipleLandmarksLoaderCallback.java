package app.landmarks;

/** Loads and displays multiple selected items. */
class MultipleLandmarksLoaderCallback implements ProgressAction {
	//	 Instance Fields--------------------------------------------------
	//	 Immediate Fields-------------------------------------------------
	final LandmarkDisplayer owner;
	private final TypedItemList items;
	private final LayerDataSource decorator;
	private final OverlayRequest holder;

	//	 Constructors-----------------------------------------------------
	/**
	 * Creates a new instance.
	 * @param owner The owning landmark displayer.
	 * @param items The items to display.
	 * @param decorator The parent container.
	 * @param holder The map making the request.
	 */
	MultipleLandmarksLoaderCallback(LandmarkDisplayer owner, TypedItemList items, LayerDataSource decorator, OverlayRequest holder) {
		this.owner = owner;
		this.items = items;
		this.decorator = decorator;
		this.holder = holder;
	}
	
	//	 Methods----------------------------------------------------------
	@Override
    public void execute(ProgressDialog dialog) {
		for (int i = 0; i < items.size(); i++) {
			try {
				// Items the source cannot index (negative cell) are logged and skipped. The
				// remaining items are still displayed.
				int cell = decorator.indexOf(items.get(i));
				if (cell >= 0) {
					MapLayer markUpItem = decorator.getView(holder.getTarget(), cell);
					owner.showLandmark(markUpItem);
				} else {
					Class cls = items.get(i).getClass();
					String msg = "Failed to retrieve index of item typed '" + cls.getSimpleName() + "'" + " from decorator typed '" + decorator.getClass().getSimpleName() + "'";
                    AppLog.logWarning(this, "onDisplayMultipleLandmarks_UIT", msg);
				}
			} catch (CoreException unexpected) {
				AppLog.logSilentException(this, unexpected, "onDisplayMultipleLandmarks_UIT");
			}
			// Cancellation is checked after each item, so the current item always finishes before
			// the loop stops.
			if (dialog.isReady()) {
				break;
			}
        }
    }
}
