package app.landmarks;

import android.content.Intent;

import java.io.File;
import java.io.IOException;

/** Handles Intent-imports.
 * 
 * @hide
 */
public class IntentHandler2 {
	
	/** The composition root.
	 */
	private final CoreBuilder activity;
	
	/** The navigation model.
	 */
	private final LdkFileActions navigation;
	
	/** The data source.
	 */
	private final MapCanvasView store;

    /** Creates a new instance.
     * 
     * @param activity The parent.
     * @param model The context.
     */
    public IntentHandler2(CoreBuilder activity, LdkFileActions model) {
    	this.activity = activity;
    	this.navigation = model;
    	this.store = this.activity.getViewport().getMapNavigation();
    }

    /**
     * Empty strings count as absent, so an empty main key falls back to the backup key. A null
     * intent yields null.
     */
    private String getIntentExtra(final Intent intent, final String mainKey, final String backupKey) {
		if (intent != null) {
			final String main = StringUtils.emptyToNull(intent.getStringExtra(mainKey));
			if (main != null) {
				return main;
			}

			final String backup = StringUtils.emptyToNull(intent.getStringExtra(backupKey));
			if (backup != null) {
				return backup;
			}
		}
		
		return null;
	}

    /** Handles this intent.
     * 
     * @param lm The current landmark.
     * @param intent The current intent.
     * @return <code>true</code> for successful save.
     */
	public boolean handleIntent(final Feature lm, final Intent intent) {
		// Precedence is mem id, then track, then set, then a plain waypoint; only the first extra
		// present is used.
		try {
			// The namespaced key is tried first, then the short key.
			final String memId = getIntentExtra(intent, "net.zenvaro.intent.extra.MEM_ID", "mem_id");
			if (memId != null) {
				attachMem(lm, memId);
			} else {
	    		final FileEntry root = this.navigation.getSourceRoot();
	    		// An absent or read-only root rejects track, set and waypoint imports alike; the
	    		// mem-id path does not need it.
	    		if (root.exists() && root.canWrite()) { // Basic check for failure.
					// Register a new track.
					final String trackId = getIntentExtra(intent, "net.zenvaro.intent.extra.TRACK_ID", "track_id");
					if (trackId != null) {
						this.activity.getAppListener().onPageLoaded(this.activity.getContext());
						importTrack(root, lm, trackId);
					} else {
						// Register a new set.
						final String setId = getIntentExtra(intent, "net.zenvaro.intent.extra.SET_ID", "set_id");
						if (setId != null) {
							this.activity.getAppListener().onPageLoaded(this.activity.getContext());
							importSet(root, lm, setId);
						} else {
							// Register a new waypoint.
							return saveLandmark(root, lm);
						}
					}
	    		} else {
	    			return false;
	    		}
			}

			// Mem-id, track and set imports report success here. A waypoint returns its own save
			// result.
			return true;
		} catch (CoreException e) {
			// Ignore.
		} catch (Throwable t) {
	        if (!ErrorHandler.handleError(this.activity.getContext(), t)) {
		        AppLog.logException(this, t, "doHandleIntent_UIT");
				AppLog.logWarning(this, "doHandleIntent_UIT", "Failed to save external landmark!");
	        }
		}
		return false;
	}

    /** Saves this waypoint and re-opens the core.
     * 
     * @param root The project root.
     * @param lm The current waypoint.
     */
	private boolean saveLandmark(final FileEntry root, final Feature lm) {
		final LocalFolder target = LocalFolder.forFolder(root);

		if (WaypointHelper.createAndDisplaySingleWaypoint(this.activity.getContext(), this.navigation, target, lm, true)) {
			this.navigation.getProject().showRoute(lm.getLocation());
			return true;
		} else {
			return false;
		}
	}
	
    /** Attaches this waypoint to the in-memory item with the given identifier,
     * or adds it as a new item.
     * 
     * @param lm The current waypoint.
     * @param memId The in-memory identifier.
     */
	private void attachMem(final Feature lm, final String memId) {
		// This is the key MemIdFilter matches on. It is stored even when an existing item is
		// found.
		lm.getExtensions().putString("intent-mem-id", memId);

		if (lm.getName() == null) {
			lm.getExtensions().setName(memId);
		}

		// Updates the first matching in-memory item in place, or adds a new one.
		final SimpleItem existing = findMemLandmark(memId);
		if (existing != null) {
			final Feature ex = existing.getLandmark();

			// The bounds start at the old location and later include the new one, so the reload
			// covers both positions.
			final PointRect ba = new PointRect(ex.getLocation());
			
			// Attach the new landmark.
			ex.getLocation().copyFrom(lm.getLocation());
			// Must run after copyFrom so that stale derived data is dropped.
			DecoratorCache2.remove(ex);
			ex.setExtensions(lm.getExtensions());
			
			ba.includePoint(ex.getLocation());
	        this.store.reloadArea(ba);
		} else {
			this.navigation.getProjectModel().showLandmark(SimpleItem.obtain(this.navigation.getProject(), lm));
		}
	}

	private SimpleItem findMemLandmark(final String memId) {
		// A one-element array serves as the out-parameter MemIdFilter fills in; it stays null when
		// nothing matches.
		final SimpleItem[] refItem = new SimpleItem[1];
		final MemIdFilter filter = new MemIdFilter(this, memId, refItem);

		this.navigation.getProject().getItemStore().forEachMatching(filter);
		
		return refItem[0];
	}

	/**
	 * Rejects names whose canonical path leaves basePath, e.g. "../x.set".
	 */
	private static File resolveInFolder(final String basePath, final String name) throws IOException {
		final File file = new File(basePath + name);
		final String base = new File(basePath).getCanonicalPath();
		// The trailing separator keeps a sibling such as "/a/imports2" from passing for base
		// "/a/imports".
		final String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		if (!file.getCanonicalPath().startsWith(prefix)) {
			throw new IOException("Invalid file name: " + name);
		}
		return file;
	}

	private void importSet(final FileEntry root, final Feature lm, final String setFile) throws IOException {
		// ".set" is appended unless already present; the test is case-sensitive, so "hike.SET"
		// becomes "hike.SET.set".
		final File file = resolveInFolder(root.getNormalizedPath(), setFile + (setFile.endsWith(".set") ? "" : ".set"));
		
		final WaypointEntry table;
		
		// Register a new set.
		if (file.exists()) {
			// An existing file of another format fails this cast; handleIntent's Throwable handler
			// catches it.
			table = (WaypointEntry)FormatRegistry.loadDetected(LocalFile.forFile(file));
		} else {
			final PolygonData set = new PolygonData(new Extensions(setFile));
			table = new WaypointEntry(LocalFile.forFile(file), set);
			table.setVisible(true);
		}

		table.getWaypointSet().addWaypoint(lm);
		
		// For both loaded and new sets, visibility ends up following AppEnvironment.agent.
		table.setVisible(AppEnvironment.agent.isSupported());
		this.navigation.getProjectModel().showLandmark(SegmentDecorator.decorate(this.navigation, table.getWaypointSet()));
	}
	
	private void importTrack(final FileEntry root, final Feature lm, final String trackFile) throws IOException {
		// Same name rule as importSet, with ".trk".
		final File file = resolveInFolder(root.getNormalizedPath(), trackFile + (trackFile.endsWith(".trk") ? "" : ".trk"));
		
		final TrackEntry track;
		
		// Register a new track.
		if (file.exists()) {
			track = (TrackEntry)FormatRegistry.loadDetected(LocalFile.forFile(file));
		} else {
			final Track set = new Track(new Extensions(trackFile));
			track = new TrackEntry(LocalFile.forFile(file), set);
			track.setVisible(true);
		}

		// A track waiting to start a segment takes the point directly; otherwise it goes into the current segment.
		if (track.getTrack().isStartingNewSegment()) {
			track.getTrack().addPoint(lm.getLocation());
		} else {
			track.getTrack().getLastSegment().addPoint(lm.getLocation());
		}
		
		track.setVisible(AppEnvironment.agent.isSupported());
		this.navigation.getProjectModel().showLandmark(CategoryDecorator.decorate(this.navigation, track.getTrack()));
	}
}
