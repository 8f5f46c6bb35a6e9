/*
 * Visitor that a TreeWalker drives over a StorageFolder tree, forwarding folder starts and ends
 * and each file to an ArchiveListener. For each file it asks FormatRegistry for the record format.
 * If that kind was enabled, it loads the entry and calls the matching callback. Format-0 files on
 * local storage go to onArchive when named .ldk, or to onFile otherwise. Every kind starts
 * disabled, so enable calls must come before accept, and cancellation is polled from the listener.
 */
package app.landmarks;

import java.io.IOException;

/**
 * A workhorse for walking storage folders
 * and running listener callbacks for the records found.
 */
public class RecordDispatcher extends TreeVisitor {

    /**
     * With nothing enabled, the folder callbacks and onError still fire, but no record callbacks
     * do.
     */
    private boolean wantWaypoints = false;
    private boolean wantWaypointSets = false;
    private boolean wantRoutes = false;
    private boolean wantTracks = false;
    private boolean wantAres = false;
    private boolean wantLdkFiles = false;
    private boolean wantOtherFiles = false;
    private final ArchiveListener listener;

    public RecordDispatcher(final ArchiveListener listener) {
        this.listener = listener;
    }

    
    // public methods

    public void enableWaypoints() {
        this.wantWaypoints = true;
    }

    public void enableWaypointSets() {
        this.wantWaypointSets = true;
    }

    public void enableRoutes() {
        this.wantRoutes = true;
    }

    public void enableTracks() {
        this.wantTracks = true;
    }

    public void enableAres() {
        this.wantAres = true;
    }

    /**
     * Leaves the archive and plain-file flags off; enableOtherFiles sets those.
     */
    public void enableAll() {
        this.wantWaypoints = true;
        this.wantWaypointSets = true;
        this.wantRoutes = true;
        this.wantTracks = true;
        this.wantAres = true;
    }

    /**
     * Enables .ldk archive files and other plain files found during the walk.
     */
    public void enableOtherFiles() {
        this.wantLdkFiles = true;
        this.wantOtherFiles = true;
    }

    public boolean accept(final StorageFolder record, final boolean descend) throws IOException {
        // Creates a fresh walker per call, passes descend through and returns its result.
        return new TreeWalker(this).walk(record, descend);
    }


    // TreeVisitor impl

    @Override
    public boolean isCancelled() {
        // The base listener returns false here, so a default listener is never cancelled.
        return this.listener.isEnabled();
    }

    @Override
    public void beginNode(final StorageFolder item) throws IOException {
        this.listener.onRecordStart(item);
    }

    @Override
    public void endNode(final StorageFolder item) throws IOException {
        this.listener.onRecordEnd(item);
    }

    @Override
    public void visitItem(final StorageFile item) {
        try {
            // record formats: 101 WPT, 102 WPS, 103 RTE, 104 TRK, 105 ARE, 0 other
            final byte type = FormatRegistry.formatOf(item);
            // The format is read before loading, so disabled kinds are skipped without being
            // loaded. A known format that is disabled also never reaches the format-0 branch.
            if (this.wantWaypoints && type == 101) {
                this.listener.onWaypoint((WptEntry)FormatRegistry.load(item));
            }
            else if (this.wantWaypointSets && type == 102) {
                this.listener.onWaypointSet((WaypointEntry)FormatRegistry.load(item));
            }
            else if (this.wantRoutes && type == 103) {
                this.listener.onRoute((RouteEntry)FormatRegistry.load(item));
            }
            else if (this.wantTracks && type == 104) {
                this.listener.onTrack((TrackEntry)FormatRegistry.load(item));
            }
            else if (this.wantAres && type == 105) {
                this.listener.onAre((AreEntry)FormatRegistry.load(item));
            }
            else if (type == 0 && item instanceof LocalFile) {
                // Lowercased so ".LDK" matches too; onFile receives the lowercased name.
                final String path = StringUtils.lowerCase(item.getName());
                if (this.wantLdkFiles && path.endsWith(".ldk")) {
                    // Goes through the ArchiveFiles cache, so repeated walks reuse the same
                    // Archive.
                    this.listener.onArchive(ArchiveFiles.openArchive(StorageUtils.fileOf(item)));
                }
                else if (this.wantOtherFiles) {
                    this.listener.onFile(path, item);
                }
            }
        }
        catch (VersionException e1) {
            // Found versions 1 to 10 are logged; any other found value is dropped silently, and
            // neither case reaches onError.
            if (e1.getFound() > 0 && e1.getFound() <= 10) {
                AppLog.logSilentConcern(this, "onFile", AppLog.describe(e1));
            }
        }
        catch (Throwable e) {
            // Any other failure, including a loaded entry of an unexpected class or an exception
            // from a callback, goes to onError, and visitItem returns normally.
            this.listener.onError(item, e);
        }
    }
}
