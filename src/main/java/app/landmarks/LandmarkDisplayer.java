package app.landmarks;

/**
 * Displays landmarks on the map.
 */
public class LandmarkDisplayer {
	//	 Instance Fields--------------------------------------------------
	//	 Immediate Fields-------------------------------------------------
	private final LandmarkDecoratorManager traverser;
	private final MapScreenController map;
	
	//	 Constructors-----------------------------------------------------
	/**
	 * Creates a new instance for the map controller and LandmarkDecoratorManager.
	 * @param map The map controller in which to display selected
	 * landmarks.
	 * @param traverser The hierarchy traverser.
	 */
	public LandmarkDisplayer(MapScreenController map, LandmarkDecoratorManager traverser) {
		this.traverser = traverser;
		this.map = map;
	}

	//	 Methods----------------------------------------------------------
	/**
	 * Displays a landmark item.
	 * @param landmark The item to display.
	 */
	public void showLandmark(MapLayer landmark) {
		traverser.add(landmark);
	}
	
	
	/**
	 * Displays the item and moves the map to the landmark's location.
	 * @param landmark The landmark to view.
	 */
	public void showLandmarkAndZoom(MapLayer landmark) {
		traverser.add(landmark);
		AltitudePoint pt = landmark.getTrackData().getLocation();
		// The map moves only when the landmark has a valid location. Otherwise it is just shown.
		if (pt != null && pt.isValid()) {
			map.getMapNavigation().moveToLocation(pt, MapCanvasView.SOURCE_USER);
		}
	}
	
	/**
	 * Displays the landmark and moves the map to the specified point.
	 * @param landmark The landmark containing that point.
	 * @param focalPoint The point to view.
	 */
	public void showLandmarkAt(MapLayer landmark, AltitudePoint focalPoint) {
		traverser.add(landmark);
		if (focalPoint != null && focalPoint.isValid()) {
			// An invalid or null point leaves the map where it is, but the landmark is still
			// shown.
			map.getMapNavigation().moveToLocationAnimated(focalPoint, MapCanvasView.SOURCE_USER, 150L);
		}
	}

	/**
	 * Displays the landmark, optionally moving the map to it.
	 * @param decorator The map making the request.
	 * @param landmark The landmark to view.
	 * @param zoomTo <TT>true</TT> to move the map to the landmark.
	 */
	public void decorateLandmark(OverlayRequest decorator, MapLayer landmark, boolean zoomTo) {
		decorateLandmarkAsync(decorator, landmark, zoomTo, null);
	}
	
	/**
	 * Displays the landmark, loading it asynchronously when needed.
	 * @param decorator The map making the request.
	 * @param landmark The landmark to view.
	 * @param zoomTo <TT>true</TT> to move the map to the landmark.
	 * @param callback The continuation task.
	 */
	public void decorateLandmarkAsync(OverlayRequest decorator, MapLayer landmark, boolean zoomTo, Task callback) {
		// A loaded landmark is shown, the request dispatched and the callback run, all at once.
		// Otherwise LandmarkDecorateTask repeats these steps after loading.
		if (landmark.isActive()) {
			if (zoomTo) {
				showLandmarkAndZoom(landmark);
			} else {
				showLandmark(landmark);
			}
			decorator.dispatch();
			Tasks.execute(callback);
		} else {
			// The displayer is passed as both owner and lock.
			LandmarkDecorateTask runnable = new LandmarkDecorateTask(this, this, landmark, zoomTo, decorator, callback);
			UiContext context = decorator.getTarget();
			loadDecorator(context, landmark, runnable);
		}
	}

	/**
	 * Displays the landmark, loading it first when it is not loaded yet.
	 * @param context The UIT.
	 * @param landmark The item to show on the map.
	 * @param callback The continuation callback.
	 */
	public void loadLandmark(UiContext context, MapLayer landmark, Task callback) {
		if (landmark.isActive()) {
			showLandmark(landmark);
			Tasks.execute(callback);
		} else {
			LandmarkFocusTask runnable = new LandmarkFocusTask(this, this, landmark, callback);
			loadDecorator(context, landmark, runnable);
		}
	}
	
	/**
	 * Loads a landmark item asynchronously
	 * and completes the specified Task.
	 * @param context The UIT context used to show the progress dialog.
	 * @param landmark The item to load.
	 * @param completedTask The task to complete once the loading
	 * has finished.
	 */
	private void loadDecorator(UiContext context, MapLayer landmark, Task completedTask) {
		// Loading runs in a cancellable progress dialog. The completion task does the display.
		LandmarkLoaderCallback action = new LandmarkLoaderCallback(this, landmark);
		String title = ResourceStrings.getString(StringResourceIds.core_button_display);
		ProgressDialog dlg = new ProgressDialog(context, title, "LandmarkDecoratorContentLoader");
		dlg.addCancelButton();
		dlg.runAction(action, completedTask, ResourceStrings.getStringWithEllipsis(StringResourceIds.core_toolkit_loading));
	}

	/**
	 * Displays the whole landmark when all of its items are given,
	 * otherwise displays only the given items.
	 * @param decorator The map making the request.
	 * @param landmark The landmark to view.
	 * @param items The items to display.
	 * @param zoomTo <TT>true</TT> to move the map to the landmark when it is displayed as a whole.
	 */
	public void decorateLandmarks(OverlayRequest decorator, AdapterLayer landmark, TypedItemList items, boolean zoomTo) {
		// Item count decides whole versus partial. For example, 10 of 10 items displays the
		// landmark itself; 3 of 10 displays each item and ignores zoomTo.
		if (landmark.getCount() == items.size()) {
			decorateLandmark(decorator, landmark, zoomTo);
		} else {
			decorateMultiple(decorator, landmark, items);
		}
	}
	
	/**
	 * Displays the specified items of a data source.
     * @param decorator The map making the request.
     * @param source The data source holding the items.
	 * @param items The items to display.
	 */
	public void decorateMultiple(OverlayRequest decorator, LayerDataSource source, TypedItemList items) {
		// Items are created and shown inside the progress action. The request is dispatched once,
		// by the completion task.
		ProgressAction action = new MultipleLandmarksLoaderCallback(this, items, source, decorator);
		Task completionTask = new MultipleDecorateTask(this, this, decorator);
		String title = ResourceStrings.getAllOf(StringResourceIds.core_button_display);
		ProgressDialog dlg = new ProgressDialog(decorator.getTarget(), title, "MultipleLandmarksDecoratorDisplayer");
		dlg.addCancelButton();
		dlg.runAction(action, completionTask, ResourceStrings.getStringWithEllipsis(StringResourceIds.core_toolkit_loading));
	}

	/**
	 * Zooms to the specified extents.
	 * @param extents The extents.
	 */
	public void focus(PointRect extents) {
		// Skips null extents and extents whose point is invalid. The map moves first, then the
		// level is adjusted to the extents.
		if (extents != null && extents.toPoint().isValid()) {
			map.getMapNavigation().moveToLocationAnimated(extents.toPoint(), MapCanvasView.SOURCE_USER, 150L);
			LevelAdjuster.apply(map.getMapNavigation(), extents);
		}
	}
}
