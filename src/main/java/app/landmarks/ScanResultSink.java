/*
 * Callback target for FolderScanner results; every method is an empty default, so subclasses
 * override only the result kinds they need.
 */
package app.landmarks;

public class ScanResultSink {

	public void onWaypoints(CachedTypedPrimitive waypointCollector_) {}

	public void onSets(SegmentListAdapter setCollector_) {
	}

	public void onRoutes(LandmarkListAdapter2 routeCollector_) {}

	public void onAreas(FolderListAdapter2 areaCollector_) {
	}

	public void onLandmarks(LandmarkExplorerAdapter landmarkCollector_) {
	}

	public void onOther(LandmarkListAdapter otherCollector_) {
	}
}
