package app.landmarks;

import android.graphics.Canvas;

/**
 * An item tree drawing visitor that draws {@link AreData}.
 */
class AreaDrawVisitor implements DrawVisitor {

    /** The root adapter drawing this visitor. */
    final ExplorerTreeAdapter adapter;

    /** Creates a new visitor. */
    AreaDrawVisitor(ExplorerTreeAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Draws the areas of one folder. The filtered variant draws only those the sparse visibility
     * reports visible; both return whether anything was drawn.
     */
    @Override
    public boolean visitFolder(MapProjection projection, Canvas canvas, ArchiveObject folder) {
        return adapter.drawAreas(projection, canvas, folder);
    }

    @Override
    public boolean visitFolderFiltered(MapProjection projection, Canvas canvas, ArchiveObject folder, LandmarkVisibility visibility) {
        return adapter.drawAreasFiltered(projection, canvas, folder, visibility);
    }
}
