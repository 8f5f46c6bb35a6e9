package app.landmarks;

import java.io.File;
import java.io.IOException;

/** Saves selected targets and search results as landmark files. */
public class TargetRecorder {
	/** Configures how many recently selected targets should get remembered. */
	private static final int maxSaveTargets = AppEnvironment.registry.getInt("landmarks.targeter.max_save_targets", 1000);
	
	/** Service-level context. */
	private final CoreBuilder context;
	
	/** Landmark manager. */
	private final LdkFileActions manager;
	
	/**
	 * Instances hold no state of their own beyond these references, so callers create one per
	 * event.
	 */
	public TargetRecorder(CoreBuilder context, LdkFileActions manager) {
		this.context = context;
		this.manager = manager;
	}
	
	/** 
	 * Stores the requested target in the recent targets and makes it the current target.
	 * Returns false if the target was not handled. 
	 */
	public boolean saveNewWaypointTarget(TargetManager targetManager, Feature requestedTarget) {
		// Does nothing and returns false when max_save_targets is zero or negative, when the
		// project is closed, or when the target could not be stored. Failures are logged, not
		// thrown.
		try {
			if ((maxSaveTargets > 0) && (this.manager.getProject().hasSelection())) {
				if (saveRecentTarget(targetManager, requestedTarget)) {
					// set target
					LandmarkOverlay target = LandmarkOverlay.create(this.manager, requestedTarget);
					// The target is switched only after it has been recorded, so a failed save
					// leaves the current target unchanged.
					targetManager.setTarget(target);
					return true;
				}
			}
		}
		catch (Throwable ex) {
			AppLog.logSilentConcern(this, 
				"doHandleRequestNewWaypointTarget_UIT", 
				"failed to save location target: " + AppLog.describe(ex));
		}
		return false;
	}

	/** Saves given waypoint in recent locations. */
	public void handleWaypointChanged(TargetManager targetManager) {
		// Only ProviderLayer targets are recorded; other target types are ignored without error.
		try {
			if ((maxSaveTargets > 0) && (this.manager.getProject().hasSelection())) {
				MapLayer target = targetManager.getTarget();
				if (target instanceof ProviderLayer) {
					Feature landmark = ((ProviderLayer)target).getLandmark();
					Feature saveTarget = new Feature(landmark);
					saveRecentTarget(targetManager, saveTarget);
				}
			}
		}
		catch (Throwable ex) {
			AppLog.logSilentConcern(this, 
				"doHandleTargetWaypointChanged_UIT", 
				"failed to save waypoint target: " + AppLog.describe(ex));
		}
	}

	/** Stores given target in special recent-targets waypoint entry, or updates it if already exists. */
	private boolean saveRecentTarget(TargetManager targetManager, Feature saveTarget) throws IOException {
		// prepare storage folder
		FileEntry localFolder = this.manager.getTargetRoot();
		// Returns false when the target folder is missing or read-only, or when the existing file
		// does not hold a PolygonData.
		if (!localFolder.exists() || !localFolder.canWrite()) {
			return false;
		}
		// save to disk
		String recentFileName = localFolder.getNormalizedPath() + "recent_targets" + ".set";
		File recentFile = new File(recentFileName);
		// A new file starts with just this target. saveAsync runs on the executor, so true is
		// returned before the write completes.
		if (!recentFile.exists()) {
			// create new entry
			PolygonData recentWaypoints = new PolygonData(new Extensions(ResourceStrings.getString(StringResourceIds.landmarks_context_menu_target_set)));
			recentWaypoints.add(saveTarget);
			WaypointEntry recentEntry = new WaypointEntry(LocalFile.forFile(recentFile), recentWaypoints);
			recentEntry.setVisible(true);
			// save
			FormatRegistry.saveAsync(recentEntry, AppEnvironment.agent.getCreatorInfo());
			return true;
		}
		else {
			// update existing file
			BaseEntry recentWaypoints = FormatRegistry.loadDetected(LocalFile.forFile(recentFile));
			if ((recentWaypoints.getEntity() instanceof PolygonData)) {
				PolygonData recentsEntry = (PolygonData)recentWaypoints.getEntity();
				// targets already in the recent set are not added again
				if (saveTarget.getParent() != recentsEntry) {
					// The list is kept newest first and capped at maxSaveTargets. With a cap of
					// 1000 and 1000 entries, index 999 is dropped and the new target goes to index
					// 0, which leaves 1000.
					if (recentsEntry.size() >= maxSaveTargets) {
						recentsEntry.removeAt(recentsEntry.size() - 1);
					}
					recentsEntry.insertNode(saveTarget, 0);
					FormatRegistry.saveAsync(recentWaypoints, AppEnvironment.agent.getCreatorInfo());
					LandmarkNotifier.notifyAfterLandmarkModified(recentsEntry);
				}
				return true;
			}
		}
		return false;
	}
	
	/** 
	 * Creates a file entry and displays it in the project. 
	 */
	public boolean handleSearchResult(Entity entity) {
		// Returns true only when the entry was created and added; every error is caught, and false
		// is returned.
		try {
			// save entry
			FileEntry localFolder = this.manager.getSourceRoot();
			if (!localFolder.exists() || !localFolder.canWrite()) {
				return false;
			}
			
			LocalFolder folder = LocalFolder.forFolder(localFolder);
			// Single waypoints are shown even when the project is closed; the file-backed types
			// below need an open project.
			if (entity instanceof Feature) {
				// make new waypoint
				Feature waypoint = (Feature)entity;
				if (WaypointHelper.createAndDisplaySingleWaypoint(context.getContext(), this.manager, folder, waypoint, true)) {
					this.manager.getProject().showRoute(waypoint.getPosition());
					return true;
				}
			}
			else {
				if (this.manager.getProject().hasSelection()) {
					// make new file
					boolean success = false;
					if (entity instanceof AreData) {
						// make new area
						AreData area = (AreData)entity;
						StorageFile areFile = folder.resolveFile(entity.getName(), ".are");
						AreEntry newArea = new AreEntry(areFile, area);
						newArea.setVisible(true);
						if (this.manager.getProject().checkTrack(this.context.getContext(), newArea)) {
							LandmarkGroupDecorator newDecorator = LandmarkGroupDecorator.decorate(this.context.getContext(), this.manager, area);
							this.manager.getProject().addDecorator(newDecorator);
							success = true;
						}
					}
					else if (entity instanceof LandmarkData) {
						// make new route
						LandmarkData route = (LandmarkData)entity;
						StorageFile routeFile = folder.resolveFile(entity.getName(), ".rte");
						RouteEntry newRoute = new RouteEntry(routeFile, route);
						newRoute.setVisible(true);
						if (this.manager.getProject().checkTrack(this.context.getContext(), newRoute)) {
							LandmarkDecorator newDecorator = LandmarkDecorator.decorate(this.context.getContext(), this.manager, route);
							this.manager.getProject().addDecorator(newDecorator);
							success = true;
						}
					}
					else if (entity instanceof PolygonData) {
						// make new waypoint set
						PolygonData waypointSet = (PolygonData)entity;
						StorageFile wptSetFile = folder.resolveFile(entity.getName(), ".set");
						WaypointEntry newWptSet = new WaypointEntry(wptSetFile, waypointSet);
						newWptSet.setVisible(true);
						if (this.manager.getProject().checkTrack(this.context.getContext(), newWptSet)) {
							SegmentDecorator newDecorator = SegmentDecorator.decorate(this.context.getContext(), this.manager, waypointSet);
							this.manager.getProject().addDecorator(newDecorator);
							success = true;
						}
					}
					return success;
				}
			}
		}
		catch (Throwable ex) {
			// show error to user
			if (!ErrorHandler.handleError(this.context.getContext(), ex)) {
				// Logged only when ErrorHandler did not handle the error.
				AppLog.logException(this, ex, "doHandleSearchResult_UIT");
				AppLog.logWarning(this, "doHandleSearchResult_UIT", "Failed to save search results!");
			}
		}
		return false;
	}
}
