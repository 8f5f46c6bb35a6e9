package app.landmarks;

import android.graphics.Canvas;

/**
 * An item tree drawing visitor that draws the Landmarks of archive folders.
 */
interface DrawVisitor {

    /**
     * Called when visiting the specified folder when drawing Landmarks.
     * @param projection the current map projection state.
     * @param canvas the canvas to draw on.
     * @param folder the archive folder being visited.
     * @return {@code true} if features were drawn; {@code false} if nothing was visible.
     */
    boolean visitFolder(MapProjection projection, Canvas canvas, ArchiveObject folder);

    /**
     * Called when visiting a partially visible folder using a sparse visibility.
     * @param projection the current map projection state.
     * @param canvas the canvas to draw on.
     * @param archive the archive folder being visited.
     * @param visibility the filtered visibility of the folder.
     * @return {@code true} if features were drawn; {@code false} if nothing was visible.
     */
    boolean visitFolderFiltered(MapProjection projection, Canvas canvas, ArchiveObject archive,
                                LandmarkVisibility visibility);
}
