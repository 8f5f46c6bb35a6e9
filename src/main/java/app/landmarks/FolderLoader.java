package app.landmarks;

import java.io.IOException;

/**
 * Loads a folder tree into CachedPrimitive containers, saving each parsed entry and reporting
 * progress as files are handled.
 */
public class FolderLoader extends ArchiveListener {
	/** Currently scanning folder. */
	private CachedPrimitive currentFolder = null; 
	
	/** Number of handled errors. */
	private int errorCount = 0;
	
	/** Root progress listener. If it is shut off, file find will stop ASAP cooperatively. */
	private final ValueStore progressListener;
	
	/** Number of files shown in progress bar. */
	private long totalSize = 0;
	
	/** Number of handled files. */
	private long loadedCount = 0;

	private FolderLoader(ValueStore progressListener_) {
		this.progressListener = progressListener_;
	}
	
	/** 
	 * Loads content of given folder, unless already flagged.
	 */
	public static void loadIfNeeded(ValueStore progressListener, CachedPrimitive sourceFolder) {
		// Loading and isLoaded lock on the same folder object, so a second caller waits and then
		// skips a folder that the first caller has flagged.
		synchronized (sourceFolder) {
			if (!sourceFolder.isFlagged()) {
				FolderLoader classLoader = new FolderLoader(progressListener);
				classLoader.loadFolder(sourceFolder);
			}
		}
	}
	
	/** Returns true if given source folder has already been loaded. Thread safe. */
	public static boolean isLoaded(CachedPrimitive sourceFolder) {
		synchronized (sourceFolder) {
			return sourceFolder.isFlagged();
		}
	}
	
	/** Performs actual work. */
	public boolean loadFolder(CachedPrimitive sourceFolder) {
		// shut helpers off
		WeakCache.setAutoCleanup(false);
		// load contents
		boolean succeeded = false;
		// Automatic cleanup stays off for the whole load and is turned back on afterwards, even
		// when loading throws, because every Throwable is caught here.
		try {
			// load complete record
			this.totalSize = sourceFolder.getKey().countFiles();
			this.loadedCount = 0;
			System.gc();
			RecordDispatcher scanner = new RecordDispatcher(this);
			scanner.enableAll();
			succeeded = visitFolder(scanner, sourceFolder);
		}
		catch (Throwable ex) {
			AppLog.logSilentException(this, ex, "loadFolder_BT");
		}
		// turn automatic cleanup back on
		WeakCache.setAutoCleanup(true);
		return succeeded;
	}
	
	/** Loads given folder and subfolders to memory. Inner work. */
	private boolean visitFolder(RecordDispatcher scanner, CachedPrimitive sourceFolder) throws IOException {
		boolean succeeded = false;
		// check device first
		StorageFolder device = sourceFolder.getKey();
		// initialize
		sourceFolder.reset();
		// The flag is cleared before scanning, so a scan that fails or stops part way leaves the
		// folder marked as not loaded.
		sourceFolder.setFlagged(false);
		this.currentFolder = sourceFolder;
		this.errorCount = 0;
		// iterate files
		boolean allVisited = scanner.accept(device, false);
		// The first error has already been reported by onError; this summary is added only when
		// this folder had more than one.
		if (this.errorCount > 1) {
			AppLog.logConcern(this, "visitFolder", ResourceStrings.getString(StringResourceIds.core_toolkit_error_occured_s));
		}
		// iterate subfolders
		if (!isEnabled()) {
			StorageFolder[] children = device.listFolders();
			boolean stopped = false;
			for (StorageFolder subdir : children) {
				if (subdir != null) {
					if (allVisited) {
						allVisited = visitSubfolder(scanner, sourceFolder, subdir);
					}
					else {
						allVisited = false;
					}
				}
				if (isEnabled()) {
					stopped = true;
					break;
				}
			}
			// a stopped scan is never reported as successful
			if (!stopped) {
				succeeded = allVisited;
			}
			sourceFolder.setFlagged(succeeded);
			return succeeded;
		}
		return succeeded;
	}

	private boolean visitSubfolder(RecordDispatcher scanner, CachedPrimitive parentFolder, StorageFolder subdir) throws IOException {
		CachedPrimitive child = CachedPrimitive.getOrCreate(subdir);
		parentFolder.addItem(child);
		// An already loaded subfolder is still attached to the parent but is not rescanned, and it
		// counts as visited.
		if (!child.isFlagged()) {
			return visitFolder(scanner, child);
		}
		else {
			return true;
		}
	}
	
	private void incrementProgress() {
		this.loadedCount += 1;
		if (this.progressListener != null) {
			this.progressListener.setRange(this.totalSize, this.loadedCount);
		}
	}
	
	@Override
	public void onWaypoint(WptEntry entry) {
		// Waypoints are only collected; the other entry types are also written back through
		// FormatRegistry before they are added.
		this.currentFolder.addItem(entry.getWaypoint());
		this.incrementProgress();
	}
	
	@Override
	public void onWaypointSet(WaypointEntry entry) throws IOException {
		FormatRegistry.save(entry);
		this.currentFolder.addItem(entry.getWaypointSet());
		this.incrementProgress();
	}

	@Override
	public void onRoute(RouteEntry entry) throws IOException {
		FormatRegistry.save(entry);
		this.currentFolder.addItem(entry.getRoute());
		this.incrementProgress();
	}
	
	@Override
	public void onTrack(TrackEntry entry) throws IOException {
		FormatRegistry.save(entry);
		this.currentFolder.addItem(entry.getTrack());
		this.incrementProgress();
	}
	
	@Override
	public void onAre(AreEntry entry) throws IOException {
		FormatRegistry.save(entry);
		this.currentFolder.addItem(entry.getArea());
		this.incrementProgress();
	}
	
	@Override
	public void onError(StorageFile file, Throwable ex) {
		AppLog.logSilentConcern(this, "loadFolder", "failed to load '" + file + "': " + AppLog.describe(ex));
		this.errorCount += 1;
		if (this.errorCount == 1) {
			AppLog.logConcern(this, "onException", 
				ResourceStrings.getString(StringResourceIds.core_toolkit_error) + ": '" + file + "' \n" + 
				AppLog.describe(ex));
		}
	}

	@Override
	public boolean isEnabled() {
		return (this.progressListener != null) ? this.progressListener.isReady() : false;
	}
}
