/*
 * Picks a writable destination for new landmarks and creates waypoints or picture waypoints there.
 * findTarget tries the root, secondary and primary views in that order, testing each with accept.
 * The create methods then either save directly through createWaypointFor or open a RouteEditor,
 * whose confirmation returns through CreatorDialogListener to onResult. createWaypointFor
 * dispatches on the descriptor's key type, and each finish step switches the project view on
 * success and steps the optional panel back.
 */
package app.landmarks;

import java.util.ArrayList;

public class LandmarkCreator extends BaseLandmarkSelector {
	protected final CoreBuilder app;
	protected final LandmarkExplorer panel;
	protected final ExplorerPlaceHolder provider;
	/**
	 * Read once at construction, so a camera that appears later is not noticed by this instance.
	 */
	protected final boolean pictureEnabled;

	public static LandmarkCreator create(CoreBuilder core, LdkFileActions actions, UiContext context) {
		// The factory passes no explorer panel, so the finish steps never call goBack.
		return new LandmarkCreator(core, context, actions, null, actions.getProject().getLayerTrees());
	}

	protected LandmarkCreator(CoreBuilder core, UiContext context, LdkFileActions actions, LandmarkExplorer explorer, ExplorerPlaceHolder provider) {
		super(context, actions);
		this.app = core;
		this.panel = explorer;
		this.provider = provider;
		this.pictureEnabled = AppEnvironment.hasCamera();
	}

	@Override
	protected boolean accept(PlaceDescriptor placeDescriptor) {
		if ((placeDescriptor.getKey() instanceof FileEntry)) {
			FileEntry fileEntry = (FileEntry)placeDescriptor.adaptTo(FileEntry.class);
			return fileEntry.canWrite();
		}
		if ((placeDescriptor.getKey() instanceof StorageFolder)) {
			StorageFolder storageFolder = (StorageFolder)placeDescriptor.adaptTo(StorageFolder.class);
			return storageFolder.isWritable();
		}
		if (((placeDescriptor.getKey() instanceof PolygonData)) || ((placeDescriptor.getKey() instanceof LandmarkData)) || ((placeDescriptor.getKey() instanceof Track))) {
			Measurable selection = (Measurable)placeDescriptor.adaptTo(Measurable.class);
			// A polygon, landmark or track whose data is not a BaseEntry falls through to false.
			if ((selection.getData() instanceof BaseEntry)) {
				return EntityUtil.isLoaded(selection);
			}
		}
		return false;
	}

	public PlaceDescriptor findTarget() {
		// Example: if the root view is read-only but the secondary view is a writable folder, the
		// secondary view is returned and the primary view is never checked.
		PlaceDescriptor selection = this.actions.createRootView();
		if (!accept(selection)) {
			selection = this.actions.getSecondaryView();
			if (!accept(selection)) {
				selection = this.actions.getPrimaryView();
				if (!accept(selection)) {
					selection = null;
				}
			}
		}
		return selection;
	}

	public void createWaypoint() {
		createWaypointWithOptions(new Extensions());
	}

	public void createWaypointWithOptions(Extensions attributes) {
		Coordinate location = WaypointHelper.getCurrentLocation(this.app);
		// A location that already carries altitude is used as is; any other location is wrapped in
		// a new AltitudePoint.
		Feature feature = ((location instanceof AltitudePoint)) ? 
				new Feature((AltitudePoint)location, attributes) : 
					new Feature(new AltitudePoint(location), attributes);
		PlaceDescriptor selection = findTarget();
		if (selection != null) {
			createWaypointFor(selection, feature);
		}
		else {
			// With no writable target, nothing is saved and the user sees the failure dialog.
			Dialogs.showActionFailedDialog(this.context, "create-local-fastpoint");
		}
	}

	public boolean createWaypointFor(PlaceDescriptor placeDescriptor, Feature feature) {
		try {
			// keeps the handler below reachable for the compiler
			if ((placeDescriptor.getKey() instanceof FileEntry)) {
				// A file entry is treated as a folder, and the waypoint becomes a file of its own
				// inside it.
				return finishCreateSingle(placeDescriptor, LocalFolder.forFolder((FileEntry)placeDescriptor.adaptTo(FileEntry.class)), feature);
			}
			if ((placeDescriptor.getKey() instanceof StorageFolder)) {
				return finishCreateSingle(placeDescriptor, (StorageFolder)placeDescriptor.adaptTo(StorageFolder.class), feature);
			}
			// Key types are tested in the order file, storage folder, measurable. A key matching
			// none of them, or a measurable without BaseEntry data, reaches the failure dialog and
			// returns false.
			if ((placeDescriptor.getKey() instanceof Measurable)) {
				Measurable measurable = (Measurable)placeDescriptor.adaptTo(Measurable.class);
				if ((measurable.getData() instanceof BaseEntry)) {
					if ((measurable instanceof PolygonData)) {
						PolygonData polygonData = (PolygonData)placeDescriptor.adaptTo(PolygonData.class);
						return finishCreate(placeDescriptor, polygonData, SegmentDecorator.decorate(this.context, this.actions, polygonData), feature);
					}
					if ((measurable instanceof LandmarkData)) {
						LandmarkData landmarkData = (LandmarkData)placeDescriptor.adaptTo(LandmarkData.class);
						return finishCreate(placeDescriptor, landmarkData, LandmarkDecorator.decorate(this.context, this.actions, landmarkData), feature);
					}
					if ((measurable instanceof Track)) {
						Track track = (Track)placeDescriptor.adaptTo(Track.class);
						// A track contributes its label set, so the waypoint goes through the
						// label-set overload rather than becoming a route point.
						return finishCreate(placeDescriptor, track.getSet(), CategoryDecorator.decorate(this.context, this.actions, track), feature);
					}
				}
			}
			Dialogs.showActionFailedDialog(this.context, "create-local-waypoint");
		}
		catch (CoreException localCoreException) {
			// A CoreException from any decorator shows the same dialog as an unsupported target
			// and also returns false.
			Dialogs.showActionFailedDialog(this.context, "create-local-waypoint");
		}
		return false;
	}

	private boolean finishCreate(PlaceDescriptor placeDescriptor, LabelSet labelSet, MapLayer layer, Feature feature) {
		// displayWaypoint adds the feature to the set and saves it; the view moves to the target
		// only when that save succeeds.
		boolean bool = WaypointHelper.displayWaypoint(this.context, this.actions, labelSet, layer, feature);
		if (bool) {
			this.actions.setProjectView(placeDescriptor);
		}
		// goBack runs whether or not the save succeeded.
		if (this.panel != null)
			this.panel.goBack();
		return bool;
	}

	/**
	 * A route takes the waypoint as its last route point and is shown with its decorator.
	 */
	private boolean finishCreate(PlaceDescriptor placeDescriptor, LandmarkData route, MapLayer layer, Feature feature) {
		route.addWaypoint(feature);
		// Listeners are told about the change before the save, so they see the new point even if
		// checkTrack then fails.
		LandmarkNotifier.notifyAfterLandmarkModified(route);
		boolean bool = this.actions.getProject().checkTrack(this.context, route.getData());
		if (bool) {
			this.actions.getProjectModel().showLandmark(layer);
			this.actions.setProjectView(placeDescriptor);
		}
		if (this.panel != null)
			this.panel.goBack();
		return bool;
	}

	private boolean finishCreateSingle(PlaceDescriptor placeDescriptor, StorageFolder storageFolder, Feature feature) {
		// The waypoint is written as a .wpt file of its own in the folder and shown on success.
		boolean result = WaypointHelper.createAndDisplaySingleWaypoint(this.context, this.actions, storageFolder, feature, false);
		if (result)
			this.actions.setProjectView(placeDescriptor);
		if (this.panel != null)
			this.panel.goBack();
		return result;
	}

	public void createPicture() {
		PlaceDescriptor selection = findTarget();
		if (selection != null) {
			collectCandidates(selection);
		}
		else {
			Dialogs.showActionFailedDialog(this.context, "create-local-picture");
		}
	}

	public void collectCandidates(PlaceDescriptor selection) {
		// Picture capture from here always uses the current location and keeps the location menu
		// in the dialog.
		createPictureAt(selection, WaypointHelper.getCurrentLocation(this.app), false);
	}

	public void createPictureAt(PlaceDescriptor placeDescriptor, Coordinate location, boolean hideLocationMenu) {
		float f = WaypointHelper.getOrientation(this.app);
		// The callback carries the target, location, heading and menu flag, so the picture's path
		// can later be attached to a waypoint through createWaypointEntry.
		new CameraPicker(this.context, new PictureCallback(this, placeDescriptor, location, f, hideLocationMenu)).dispose();
	}

	public void createLocalWaypoint() {
		PlaceDescriptor selection = findTarget();
		if (selection != null) {
			createWaypointAt(selection);
		}
		else {
			Dialogs.showActionFailedDialog(this.context, "create-local-waypoint");
		}
	}

	public void createWaypointAt(PlaceDescriptor selection) {
		createWaypointAtLocation(selection, WaypointHelper.getCurrentLocation(this.app), false);
	}

	public void createWaypointAtLocation(PlaceDescriptor selection, Coordinate location, boolean hideLocationMenu) {
		// The heading is read now; it is NaN when no compass is available, which later leaves the
		// feature without a heading.
		createWaypointEntry(selection, location, null, WaypointHelper.getOrientation(this.app), hideLocationMenu);
	}

	/**
	 * Shared by plain and picture waypoints: path is null for a plain waypoint and holds the
	 * picture file path otherwise.
	 */
	final void createWaypointEntry(PlaceDescriptor selection, Coordinate location, String path, float orientation, boolean hideLocationMenu) {
		CreatorDialogListener dialogListener = new CreatorDialogListener(this);
		Feature feature;
		if ((location instanceof AltitudePoint))
			feature = new Feature((AltitudePoint)location, new Extensions());
		else
			feature = new Feature(new AltitudePoint(location), new Extensions());
		// NaN marks an unknown heading, so only a real compass value is stored under "heading".
		if (!Float.isNaN(orientation)) {
			feature.getAttributes().putDouble("heading", (double) orientation);
		}
		if (path != null) {
			feature.getAttributes().putString("picture", path);
			// For a picture with the force_dialog setting off (its default), the waypoint is saved
			// at once and no dialog opens.
			if (!AppEnvironment.registry.getBoolean("landmarks.creator.pictures.force_dialog", false)) {
				createWaypointFor(selection, feature);
				return;
			}
		}
		// Builds the dialog parameters from the feature and the project's default track colour.
		ArrayList params = OverlayPaints.paintsFor(feature, this.actions.getProject().getTrackManager().getDefaultDisplayColor());
		PlaceSet selectionSet = this.selectLandmarks(params, selection, this.provider);
		if (hideLocationMenu == false)
			params.add(1, SubMenuBuilder.createLocationMenu(this.app, feature.getLocation(), true));
		// Confirming this dialog reaches onResult through the listener created above.
		RouteEditor waypointDialog = new RouteEditor(this.context, selectionSet, feature, params, StringResourceIds.landmarks_explorer_name_waypoint, DrawableRes.landmarks_explorer_cell_waypoint_36, dialogListener);
		waypointDialog.show();
	}

	void onResult(RouteEditor dialog) {
		// The target and feature are read back from the dialog, not from the arguments that opened
		// it.
		createWaypointFor(dialog.getSourceLayer(), (Feature)dialog.getRoute());
	}
}
