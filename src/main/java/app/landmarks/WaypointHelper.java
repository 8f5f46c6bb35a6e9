package app.landmarks;

import java.io.IOException;

public class WaypointHelper {
	public static Coordinate getCurrentLocation(CoreBuilder paramCoreBuilder) {
		boolean useExternal = paramCoreBuilder.getSettings().getPrefStore().getBoolean("Ldk_Wpt_Src_Gps", false);
		AltitudePoint resultLocation;
		if ((!LandmarksPlugin.FORCE_ON_GPS) && (!useExternal))
			resultLocation = (AltitudePoint)LocationService.getLastKnownFixOr(paramCoreBuilder.getHost().getContext(), paramCoreBuilder.getViewport().getMapNavigation().getCenterWrapper());
		else {
			resultLocation = GeolocationManager.currentFix(paramCoreBuilder);
			if (resultLocation == null)
				resultLocation = (AltitudePoint)LocationService.getLastKnownFixOr(paramCoreBuilder.getHost().getContext(), paramCoreBuilder.getViewport().getMapNavigation().getCenterWrapper());
		}
		if (!resultLocation.hasTimestamp())
			resultLocation.setTimestamp(System.currentTimeMillis());
		return resultLocation;
	}

	public static float getOrientation(CoreBuilder paramCoreBuilder) {
		try {
			OrientationController controller = paramCoreBuilder.getNavigator().getModuleByClass(OrientationController.class);
			if ((controller != null) && (controller.getCompass().isAvailable())) {
				return controller.getCompass().getAzimuth(true);
			}
		}
		catch (Throwable th)
		{
			AppLog.logSilentConcern(WaypointHelper.class, "doRetrieveCurrentOrientationOpt_AT", AppLog.describe(th));
		}
		return Float.NaN;
	}

	public static boolean displayWaypoint(UiContext paramUiContext, LdkFileActions paramLandmarkManager, LabelSet paramRoute, MapLayer paramItemState, Feature wpt) {
		boolean transactionResult = true;
		paramRoute.addFeature(wpt);
		LandmarkNotifier.notifyAfterLandmarkCreated(wpt);
		LandmarkNotifier.notifyAfterLandmarkModified(paramRoute);
		if (paramLandmarkManager.getProject().checkTrack(paramUiContext, paramRoute.getData())) {
			LandmarkDecoratorManager layerIndex = paramLandmarkManager.getProject().getItemStore();
			MapLayer landmarkLayer = layerIndex.findByEntity(wpt);
			if (landmarkLayer != null)
				landmarkLayer.setVisible(true);
			else {
				LandmarkOverlay landmarkOverlay = LandmarkOverlay.create(paramLandmarkManager, wpt);
				paramLandmarkManager.getProjectModel().showLandmark(landmarkOverlay);
			}
		}
		else {
			transactionResult = false;
		}
		return transactionResult;
	}

	public static boolean createAndDisplaySingleWaypoint(UiContext paramUiContext, LdkFileActions paramLandmarkManager, StorageFolder paramStorageFolder, Feature wpt, boolean paramBoolean) {
		boolean result = true;
		try {
			StorageFile localStorageFile = paramStorageFolder.resolveFile(wpt.getName(), ".wpt");
			WptEntry entry = new WptEntry(localStorageFile, wpt);
			entry.setVisible(true);
			LandmarkActions project = paramLandmarkManager.getProject();
			if (project.checkTrack(paramUiContext, entry)) {
				LandmarkNotifier.notifyAfterLandmarkCreated(wpt);
				if (!displayItem(paramLandmarkManager, paramStorageFolder, wpt)) {
					paramLandmarkManager.getProjectModel().showLandmark(LandmarkOverlay.create(paramLandmarkManager, wpt));
				}
			}
			else {
				result = false;
			}
		}
		catch (IOException ioException) {
			if (!ErrorHandler.handleError(paramUiContext, ioException))
				AppLog.logSilentException(WaypointHelper.class, ioException, "doCreateAndDisplaySingleWaypoint_AT");
			result = false;
		}
		return result;
	}

	private static boolean displayItem(LdkFileActions paramLandmarkManager, StorageFolder paramStorageFolder, Feature point) {
		boolean success = false;
		if ((paramStorageFolder instanceof LocalFolder)) {
			CachedTypedPrimitive cachedNode = CachedTypedPrimitive.find(paramStorageFolder, WptEntry.class);
			if (cachedNode != null) {
				StateOverlay overlay = (StateOverlay)DecoratorCache2.get(cachedNode, StateOverlay.class);
				if (overlay != null) {
					overlay.setVisible(true);
					LandmarkDecoratorManager paramFolderIndex = paramLandmarkManager.getProject().getItemStore();
					if (!paramFolderIndex.hasDecorator(point)) {
						LandmarkOverlay paramGeoBounds = LandmarkOverlay.create(paramLandmarkManager, point);
						paramLandmarkManager.getProject().addDecorator(paramGeoBounds);
					}
				}
				else {
					LandmarkOverlay paramGeoBounds = LandmarkOverlay.create(paramLandmarkManager, point);
					paramLandmarkManager.getProject().addDecorator(paramGeoBounds);
				}
				success = true;
			}
		}
		else if ((paramStorageFolder instanceof ArchiveNode2)) {
			CachedPrimitive cachedArchivePrimitive = CachedPrimitive.find(paramStorageFolder);
			if (cachedArchivePrimitive != null) {
				LandmarkDecoratorManager paramFolderIndex = paramLandmarkManager.getProject().getItemStore();
				MapLayer paramIntersectingRegion = paramFolderIndex.findByEntity(cachedArchivePrimitive);
				if (paramIntersectingRegion != null) {
					paramIntersectingRegion.setVisible(true);
				}
				else {
					paramLandmarkManager.getProjectModel().showLandmark(LandmarkOverlay.create(paramLandmarkManager, point));
				}
				success = true;
			}
		}
		return success;
	}

}
