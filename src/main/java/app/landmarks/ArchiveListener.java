package app.landmarks;

import java.io.IOException;

/**
 * A basic listener interface. Callbacks for ldk archive records.
 * Supports nested groups. Each callback is optional.
 *  onXXX() - called when an item is found
 *  onRecordStart(XXX) - called before iterating a group
 *  onRecordEnd(XXX) - called after iterating a group
 *  isEnabled() - reported to the walker as the cancel state
 */
public class ArchiveListener {

    /**
     * Every callback is an empty default. Subclasses override only the ones they need.
     */
    public void onRecordStart(final StorageFolder item) throws IOException {
    }

    public void onRecordEnd(final StorageFolder item) throws IOException {
    }

    public void onWaypoint(final WptEntry item) throws IOException {
    }

    public void onWaypointSet(final WaypointEntry item) throws IOException {
    }

    public void onRoute(final RouteEntry item) throws IOException {
    }

    public void onTrack(final TrackEntry item) throws IOException {
    }

    public void onAre(final AreEntry item) throws IOException {
    }

    public void onArchive(final Archive item) {
    }

    public void onFile(final String path, final StorageFile item) {
    }

    public void onError(final StorageFile item, final Throwable e) {
    }

    /**
     * Default false. RecordDispatcher reports this as its cancel state.
     */
    public boolean isEnabled() {
        return false;
    }
}
