/*
 * Represents a category whose map drawing depends on its LandmarkVisibility. When the visibility
 * is not sparse, the whole category is drawn through drawWaypoint. When it is sparse, arrows are
 * drawn first and then only the nodes the visibility accepts. Every read or write of the
 * visibility holds that object's monitor. Drawing also holds the monitor of the category's value.
 * List actions such as layout, measure and unbind are passed on to the host.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Base representation of a Landmarks category.
 */
public abstract class CategoryExplorerItem extends SetExplorerItem implements Marker {

    /** The Landmark visibility of the category. */
    protected final LandmarkVisibility visibility;

    /** Creates a new Landmarks category. */
    protected CategoryExplorerItem(LandmarkActions landmarksLayer,
                                   CachedTypedPrimitive category) {
        // The superclass constructor sets its own name and icon ids first, so the two assignments
        // that follow must come after it to override them.
        super(landmarksLayer, category);
        this.nameResId = StringResourceIds.landmarks_explorer_category_waypoints;
        this.iconResId = DrawableRes.atk_toolkit_explorer_cell_folder_36;
        // The visibility is derived from the item cast to ArchiveObject, so the category passed in
        // must also be an ArchiveObject or construction throws ClassCastException.
        this.visibility = LandmarkVisibility.of((ArchiveObject) item);
    }

    /**
     * Gets the visibility of the category.
     * @return the visibility of the category.
     */
    public LandmarkVisibility getVisibility() {
        return visibility;
    }

    @Override
    public void draw(MapProjection projection, Canvas canvas) {
        // Locks are taken in this order: the category value first, then the visibility. Any new
        // code that holds both should keep the same order.
        synchronized (((CachedTypedPrimitive) item).getValue()) {
            // Fast path: a non-sparse visibility draws the whole category without taking the
            // visibility lock.
            if (!visibility.isSparse())
                drawCategory(projection, canvas, (CachedTypedPrimitive) item);
            else synchronized (visibility) {
                // Sparseness is checked again under the visibility lock because it may have
                // changed since the unlocked check. The branch taken always matches the state the
                // lock protects.
                if (!visibility.isSparse())
                    drawCategory(projection, canvas, (CachedTypedPrimitive) item);
                else
                    drawCategoryFiltered(projection, canvas, (CachedTypedPrimitive) item);
            }
        }
    }

    private void drawCategory(MapProjection projection, Canvas canvas, CachedTypedPrimitive category) {
        drawWaypoint(projection, canvas, category, paint);
    }

    /**
     * Arrows are drawn for the whole category even though only the visible nodes are rendered
     * afterwards.
     */
    private void drawCategoryFiltered(MapProjection projection, Canvas canvas,
                                      CachedTypedPrimitive category) {
        labels.drawArrows(category, paint);
        for(Feature node : category.getNodes()) {
            // Nodes are tested one by one against the visibility. Nodes it hides are skipped
            // without being drawn.
            if (visibility.isLandmarkVisible(node))
                renderer.drawLandmark(projection, canvas, node, paint);
        }
    }

    @Override
    public boolean isEnabled() {
        synchronized (visibility) {
            return visibility.isVisible();
        }
    }

    @Override
    public void setVisible(boolean visible) {
        synchronized (visibility) {
            visibility.setVisible(visible);
        }
    }

    @Override
    public boolean isHighlighted(int position) {
        synchronized (visibility) {
            // The per-position state is read under the visibility lock, the same lock setChecked
            // writes under.
            return visibility.isVisibleAt(position);
        }
    }

    @Override
    public void setChecked(int position, boolean visible) {
        synchronized (visibility) {
            visibility.setVisibleAt(position, visible);
        }
    }

    @Override
    public int getPriority() {
        return 51;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public Drawable getIcon() {
        return composeIcon(getDepth(), ResourceHelper.getDrawable(
                DrawableRes.atk_toolkit_explorer_cell_folder_overlay_landmarks_36));
    }

    @Override
    public CharSequence getDescription() {
        return null;
    }

    @Override
    public boolean hasIcons() {
        return true;
    }

    @Override
    public long getId(int position) {
        // The id combines the child's node reference and the feature's data at the same position.
        // The position must therefore be valid for both getChild and getFeatureAt.
        return effectiveTime(((CachedTypedPrimitive) item).getChild(position).getNodeRef(),
                ((CachedTypedPrimitive) item).getFeatureAt(position).getData());
    }

    @Override
    public boolean isReorderable() {
        return true;
    }

    @Override
    public void layoutItem(OverlayRequest request, TypedItemList model) {
        host.replaceItems(request, model, this);
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public void measureItem(OverlayRequest request, TypedItemList model) {
        host.exportLandmarksWithSelection(request, model, (Entity) item);
    }

    @Override
    public boolean hasLayers() {
        // Layers are reported only when the category's key is readable.
        return ((CachedTypedPrimitive) item).getKey().isReadable();
    }

    @Override
    public void unbindItem(OverlayRequest request, TypedItemList model) {
        host.deleteWaypointsFolder(request, (CachedTypedPrimitive) item, model);
    }
}
