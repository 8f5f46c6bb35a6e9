/*
 * Scans one storage folder for the landmark file kinds chosen at construction and hands each
 * non-empty result list to a ScanResultSink. The constructor turns on the matching kinds in a
 * RecordDispatcher. scanFolder then creates fresh collectors and runs the dispatcher, whose
 * callbacks fill the collectors and error fields, and finally reports the lists and errors. The
 * collectors and error fields are per-scan state shared between scanFolder and the callbacks: they
 * are reset at the start of each scan and the collectors are nulled after reporting.
 */
package app.landmarks;

import java.io.FileNotFoundException;

public class FolderScanner extends ArchiveListener {
	/** Recently loaded waypoints. */
	private CachedTypedPrimitive waypointCollector = null;
	
	/** Recently loaded waypoint sets. */
	private SegmentListAdapter setCollector = null;
	
	/** Recently loaded routes. */
	private LandmarkListAdapter2 routeCollector = null;
	
	/** Recently loaded tracks. */
	private FolderListAdapter2 areaCollector = null;
	
	/** Recently loaded areas. */
	private LandmarkExplorerAdapter landmarkCollector = null;
	
	/** Recently loaded archives. */
	private LandmarkListAdapter otherCollector = null;
	
	/** Disk manager. */
	private final LdkFileActions manager;
	
	/** Whether waypoints should be loaded. */
	private final boolean loadWaypoints;
	
	/** Whether sets should be loaded. */
	private final boolean loadSets;
	
	/** Whether routes should be loaded. */
	private final boolean loadRoutes;
	
	/** Whether tracks should be loaded. */
	private final boolean loadAreas;
	
	/** Whether are files should be loaded. */
	private final boolean loadLandmarks;
	
	/** Whether other files should be loaded. */
	private final boolean loadOther;
	
	/**
	 * Built once in the constructor and reused by every scanFolder call; only kinds whose load
	 * flag is true are enabled on it.
	 */
	private final RecordDispatcher folderVisitor;

	/** Whether access to a file was denied. */
	private boolean permissionDenied = false;
	
	/** Number of handled errors. */
	private int errorCount = 0;
	
	public FolderScanner(LdkFileActions manager_, boolean loadWaypoints_, boolean loadSets_, boolean loadRoutes_, boolean loadAreas_, boolean loadLandmarks_, boolean loadOther_) {
		this.manager = manager_;
		this.loadWaypoints = loadWaypoints_;
		this.loadSets = loadSets_;
		this.loadRoutes = loadRoutes_;
		this.loadAreas = loadAreas_;
		this.loadLandmarks = loadLandmarks_;
		this.loadOther = loadOther_;
		this.folderVisitor = new RecordDispatcher(this);
		if (this.loadWaypoints) {
			this.folderVisitor.enableWaypoints();
		}
		if (this.loadSets) {
			this.folderVisitor.enableWaypointSets();
		}
		if (this.loadRoutes) {
			this.folderVisitor.enableRoutes();
		}
		if (this.loadAreas) {
			// Tracks are enabled by loadAreas and gathered into areaCollector by onTrack.
			this.folderVisitor.enableTracks();
		}
		if (this.loadLandmarks) {
			// Files handled by onAre are enabled by loadLandmarks and end up in landmarkCollector.
			this.folderVisitor.enableAres();
		}
		if (this.loadOther) {
			this.folderVisitor.enableOtherFiles();
		}
	}
	
	@Override
	public void onWaypoint(WptEntry entry) {
		this.waypointCollector.put(entry.getWaypoint());
	}
	
	@Override
	public void onWaypointSet(WaypointEntry entry) {
		this.setCollector.addItem(entry.getWaypointSet());
	}

	@Override
	public void onRoute(RouteEntry entry) {
		this.routeCollector.addItem((LandmarkNode)entry.getRoute());
	}
	
	@Override
	public void onTrack(TrackEntry entry) {
		this.areaCollector.addItem((LandmarkNode)entry.getTrack());
	}
	
	@Override
	public void onAre(AreEntry entry) {
		this.landmarkCollector.addItem((LandmarkNode)entry.getArea());
	}
	
	@Override
	public void onError(StorageFile file, Throwable ex) {
		AppLog.logSilentConcern(this, "visitFolder", "failed to load '" + file + "': " + AppLog.describe(ex));
		// denied access is reported once after the scan, other errors only the first time
		if ((ex instanceof FileNotFoundException) && (AppLog.isAccessDenied(ex))) {
			this.permissionDenied = true;
		}
		else {
			this.errorCount += 1;
			// Only the first counted error is logged in detail. With three failures, the first is
			// logged here and the other two appear only in the silent log and in the summary after
			// the scan.
			if (this.errorCount == 1) {
				AppLog.logConcern(this, "onException", 
					ResourceStrings.getString(StringResourceIds.core_toolkit_error) + ": '" + file + "' \n" + 
					AppLog.describe(ex));
			}
		}
	}
	
	@Override
	public void onArchive(Archive archive) {
		this.otherCollector.addItem(archive);
	}
	
	public void scanFolder(StorageFolder folder, ScanResultSink sink) {
		try {
			// initialize
			if (this.loadWaypoints) {
				// The other collectors are new for each scan, but the waypoint collector is a
				// cached object keyed by folder and the WptEntry class, so it is emptied before it
				// is refilled.
				this.waypointCollector = CachedTypedPrimitive.getOrCreate(folder, WptEntry.class);
				this.waypointCollector.clearItems();
			}
			if (this.loadSets) {
				this.setCollector = new SegmentListAdapter(this.manager);
			}
			if (this.loadRoutes) {
				this.routeCollector = new LandmarkListAdapter2(this.manager);
			}
			if (this.loadAreas) {
				this.areaCollector = new FolderListAdapter2(this.manager);
			}
			if (this.loadLandmarks) {
				this.landmarkCollector = new LandmarkExplorerAdapter(this.manager);
			}
			if (this.loadOther) {
				this.otherCollector = new LandmarkListAdapter(this.manager);
			}
			// Reset so flags from a previous scan do not leak into this scan's report.
			this.permissionDenied = false;
			this.errorCount = 0;
			
			// re-scan folder
			this.folderVisitor.accept(folder, false);

			// handle lists
			if ((this.otherCollector != null) && (this.otherCollector.getCount() > 0)) {
				// Lists go to the sink in a fixed order: other files, sets, waypoints, routes,
				// tracks (areaCollector), then landmarkCollector; empty or disabled lists are
				// skipped.
				sink.onOther(this.otherCollector);
			}
			if ((this.setCollector != null) && (this.setCollector.getCount() > 0)) {
				sink.onSets(this.setCollector);
			}
			if ((this.waypointCollector != null) && (this.waypointCollector.hasItems())) {
				sink.onWaypoints(this.waypointCollector);
			}
			if ((this.routeCollector != null) && (this.routeCollector.getCount() > 0)) {
				sink.onRoutes(this.routeCollector);
			}
			if ((this.areaCollector != null) && (this.areaCollector.getCount() > 0)) {
				sink.onAreas(this.areaCollector);
			}
			if ((this.landmarkCollector != null) && (this.landmarkCollector.getCount() > 0)) {
				sink.onLandmarks(this.landmarkCollector);
			}
			
			// clear 
			this.waypointCollector = null;
			// After reporting, this instance holds no collector between scans; the sink keeps
			// whatever references it took.
			this.setCollector = null;
			this.routeCollector = null;
			this.areaCollector = null;
			this.landmarkCollector = null;
			this.otherCollector = null;
			
			// raise errors
			if (this.permissionDenied) {
				// Permission denial takes precedence: when both kinds of error happened, only the
				// permission message is logged, and other errors give a summary only when more
				// than one occurred.
				AppLog.logConcern(this, "visitFolder", 
					ResourceStrings.getString(StringResourceIds.core_toolkit_error) + 
					": " + ResourceStrings.getString(StringResourceIds.core_toolkit_error_permission_s));
			}
			else if (this.errorCount > 1) {
				AppLog.logConcern(this, "visitFolder", 
					ResourceStrings.getString(StringResourceIds.core_toolkit_error_occured_s) + 
					"\n" + ResourceStrings.getString(StringResourceIds.core_toolkit_error_data_corrupted_s));
			}
		}
		catch (Throwable ex) {
			// Any failure during setup, scanning or reporting is logged silently and not rethrown,
			// so the caller gets no signal that the scan failed.
			AppLog.logSilentException(this, ex, "visitFolder");
		}
	}
}
