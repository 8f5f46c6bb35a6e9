package app.landmarks;

import android.graphics.Canvas;

/**
 * An item tree drawing visitor that draws {@link Track}s.
 */
class TrackDrawVisitor implements DrawVisitor {

    /** The root adapter drawing this visitor. */
    final ExplorerTreeAdapter adapter;

    /** Creates a new visitor. */
    TrackDrawVisitor(ExplorerTreeAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Draws the tracks of one folder. The filtered variant draws only those the sparse visibility
     * reports visible; both return whether anything was drawn.
     */
    @Override
    public boolean visitFolder(MapProjection projection, Canvas canvas, ArchiveObject folder) {
        return adapter.drawTracks(projection, canvas, folder);
    }

    @Override
    public boolean visitFolderFiltered(MapProjection projection, Canvas canvas, ArchiveObject folder, LandmarkVisibility visibility) {
        return adapter.drawTracksFiltered(projection, canvas, folder, visibility);
    }
}
