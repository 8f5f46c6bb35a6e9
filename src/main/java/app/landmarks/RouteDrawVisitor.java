package app.landmarks;

import android.graphics.Canvas;

/**
 * An item tree drawing visitor that draws {@link LandmarkData}.
 */
class RouteDrawVisitor implements DrawVisitor {

    /** The root adapter drawing this visitor. */
    final ExplorerTreeAdapter adapter;

    /** Creates a new visitor. */
    RouteDrawVisitor(ExplorerTreeAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Draws the routes of one folder. The filtered variant draws only those the sparse visibility
     * reports visible; both return whether anything was drawn.
     */
    @Override
    public boolean visitFolder(MapProjection projection, Canvas canvas, ArchiveObject folder) {
        return adapter.drawRoutes(projection, canvas, folder);
    }

    @Override
    public boolean visitFolderFiltered(MapProjection projection, Canvas canvas, ArchiveObject folder, LandmarkVisibility visibility) {
        return adapter.drawRoutesFiltered(projection, canvas, folder, visibility);
    }
}
