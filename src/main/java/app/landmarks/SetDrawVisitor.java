package app.landmarks;

import android.graphics.Canvas;

/**
 * An item tree drawing visitor that draws {@link Feature}s and {@link PolygonData} sets.
 */
class SetDrawVisitor implements DrawVisitor {

    /** The root adapter drawing this visitor. */
    final ExplorerTreeAdapter adapter;

    /** Creates a new visitor. */
    SetDrawVisitor(ExplorerTreeAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Draws features and polygon sets. Features count as drawn whether or not the renderer drew
     * them, as set by the adapter.
     */
    @Override
    public boolean visitFolder(MapProjection projection, Canvas canvas, ArchiveObject folder) {
        return adapter.drawSets(projection, canvas, folder);
    }

    @Override
    public boolean visitFolderFiltered(MapProjection projection, Canvas canvas, ArchiveObject folder, LandmarkVisibility visibility) {
        return adapter.drawSetsFiltered(projection, canvas, folder, visibility);
    }
}
