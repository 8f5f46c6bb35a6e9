/*
 * Static helpers for placing waypoints: where the device is, which way it faces, and how a new
 * feature is saved and shown. A feature can be appended to a label set or written as a .wpt file
 * of its own. Both paths save through the project's checkTrack, then either reveal an existing map
 * layer or add a new LandmarkOverlay.
 */
package app.landmarks;

import java.io.IOException;

public class WaypointHelper {
	public static Coordinate getCurrentLocation(CoreBuilder core) {
		// A live fix is tried only when this preference or FORCE_ON_GPS is on; otherwise the last
		// known fix or the map center is used.
		boolean useExternal = core.getSettings().getPrefStore().getBoolean("Ldk_Wpt_Src_Gps", false);
		AltitudePoint resultLocation;
		if ((!LandmarksPlugin.FORCE_ON_GPS) && (!useExternal))
			resultLocation = (AltitudePoint)LocationService.getLastKnownFixOr(core.getHost().getContext(), core.getViewport().getMapNavigation().getCenterWrapper());
		else {
			resultLocation = GeolocationManager.currentFix(core);
			// Without a current fix, the same last-known-or-center fallback applies.
			if (resultLocation == null)
				resultLocation = (AltitudePoint)LocationService.getLastKnownFixOr(core.getHost().getContext(), core.getViewport().getMapNavigation().getCenterWrapper());
		}
		// A location without a timestamp gets the current time, so every returned point carries
		// one.
		if (!resultLocation.hasTimestamp())
			resultLocation.setTimestamp(System.currentTimeMillis());
		return resultLocation;
	}

	public static float getOrientation(CoreBuilder core) {
		try {
			OrientationController controller = core.getNavigator().getModuleByClass(OrientationController.class);
			if ((controller != null) && (controller.getCompass().isAvailable())) {
				// The compass must report itself available before its azimuth is read, with true
				// passed to getAzimuth.
				return controller.getCompass().getAzimuth(true);
			}
		}
		catch (Throwable th)
		{
			AppLog.logSilentConcern(WaypointHelper.class, "doRetrieveCurrentOrientationOpt_AT", AppLog.describe(th));
		}
		// NaN signals no heading, both when no compass is present and when reading it throws.
		return Float.NaN;
	}

	public static boolean displayWaypoint(UiContext context, LdkFileActions actions, LabelSet labelSet, MapLayer layer, Feature wpt) {
		boolean transactionResult = true;
		labelSet.addFeature(wpt);
		// Notifications go out before checkTrack, so listeners hear of the creation even if the
		// save then fails.
		LandmarkNotifier.notifyAfterLandmarkCreated(wpt);
		LandmarkNotifier.notifyAfterLandmarkModified(labelSet);
		if (actions.getProject().checkTrack(context, labelSet.getData())) {
			LandmarkDecoratorManager layerIndex = actions.getProject().getItemStore();
			// An existing layer for the waypoint is only made visible; a new overlay is created
			// only when none is found.
			MapLayer landmarkLayer = layerIndex.findByEntity(wpt);
			if (landmarkLayer != null)
				landmarkLayer.setVisible(true);
			else {
				LandmarkOverlay landmarkOverlay = LandmarkOverlay.create(actions, wpt);
				actions.getProjectModel().showLandmark(landmarkOverlay);
			}
		}
		else {
			transactionResult = false;
		}
		return transactionResult;
	}

	public static boolean createAndDisplaySingleWaypoint(UiContext context, LdkFileActions actions, StorageFolder folder, Feature wpt, boolean paramBoolean) {
		boolean result = true;
		try {
			// The file name comes from the waypoint's name with the .wpt extension, resolved
			// inside the given folder.
			WptEntry entry = new WptEntry(folder.resolveFile(wpt.getName(), ".wpt"), wpt);
			entry.setVisible(true);
			LandmarkActions project = actions.getProject();
			if (project.checkTrack(context, entry)) {
				LandmarkNotifier.notifyAfterLandmarkCreated(wpt);
				// When displayItem finds no cached node for the folder, the waypoint gets its own
				// overlay instead.
				if (!displayItem(actions, folder, wpt)) {
					actions.getProjectModel().showLandmark(LandmarkOverlay.create(actions, wpt));
				}
			}
			else {
				result = false;
			}
		}
		catch (IOException ioException) {
			// An IO failure is shown through ErrorHandler when it can handle it, logged silently
			// otherwise, and always returns false.
			if (!ErrorHandler.handleError(context, ioException))
				AppLog.logSilentException(WaypointHelper.class, ioException, "doCreateAndDisplaySingleWaypoint_AT");
			result = false;
		}
		return result;
	}

	/**
	 * Returns true only when a cached node exists for the folder. Local folders and ArchiveNode2
	 * folders are handled, and any other folder type returns false.
	 */
	private static boolean displayItem(LdkFileActions actions, StorageFolder folder, Feature point) {
		boolean success = false;
		if ((folder instanceof LocalFolder)) {
			CachedTypedPrimitive cachedNode = CachedTypedPrimitive.find(folder, WptEntry.class);
			if (cachedNode != null) {
				// If the folder's node has a cached overlay, that overlay is made visible and a
				// waypoint overlay is added only when the point has none yet. Without a cached
				// overlay, an overlay for the point is always added.
				StateOverlay overlay = (StateOverlay)DecoratorCache2.get(cachedNode, StateOverlay.class);
				if (overlay != null) {
					overlay.setVisible(true);
					LandmarkDecoratorManager layerIndex = actions.getProject().getItemStore();
					if (!layerIndex.hasDecorator(point)) {
						LandmarkOverlay landmarkOverlay = LandmarkOverlay.create(actions, point);
						actions.getProject().addDecorator(landmarkOverlay);
					}
				}
				else {
					LandmarkOverlay landmarkOverlay = LandmarkOverlay.create(actions, point);
					actions.getProject().addDecorator(landmarkOverlay);
				}
				success = true;
			}
		}
		else if ((folder instanceof ArchiveNode2)) {
			CachedPrimitive cachedArchivePrimitive = CachedPrimitive.find(folder);
			if (cachedArchivePrimitive != null) {
				LandmarkDecoratorManager layerIndex = actions.getProject().getItemStore();
				// For an archive folder, the layer of the cached archive is made visible if one
				// exists; otherwise a new overlay for the point is shown.
				MapLayer landmarkLayer = layerIndex.findByEntity(cachedArchivePrimitive);
				if (landmarkLayer != null) {
					landmarkLayer.setVisible(true);
				}
				else {
					actions.getProjectModel().showLandmark(LandmarkOverlay.create(actions, point));
				}
				success = true;
			}
		}
		return success;
	}

}
