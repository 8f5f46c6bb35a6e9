/*
 * Draws a tree of archive folders onto a map canvas, and backs a list whose rows are the direct
 * members of its own folder. Drawing makes four passes over the whole tree: areas, routes, tracks,
 * then features and sets. Each pass is a DrawVisitor that calls back into one matching draw method
 * here. drawNode recurses into subfolders and, at each level, chooses an unfiltered,
 * child-filtered or visible-only path from the LandmarkVisibility it was given. If no pass reports
 * drawing anything, a single waypoint is drawn for the root folder instead. The shared visibility
 * object is read and written only under its own monitor, and each folder's value is locked while
 * its members are iterated.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Base class for a collapsible category in the list view.
 */
public abstract class ExplorerTreeAdapter extends StyledItem implements Marker, AdapterLayer {

    /**
     * The decorator used for sets when drawing Landmarks.
     */
    protected final MarkerStyle setDecorator;

    /**
     * The decorator used for areas when drawing Landmarks.
     */
    protected final MarkerStyle areaDecorator;

    /**
     * The decorator used for routes when drawing Landmarks.
     */
    protected final MarkerStyle routeDecorator;

    /**
     * The decorator used for tracks when drawing Landmarks.
     */
    protected final MarkerStyle trackDecorator;

    /**
     * The visibility state of this item.
     */
    protected final LandmarkVisibility visibility;

    /**
     * The height of each cell in this list.
     */
    protected int cellSpacing;

    /**
     * Creates a new base Explorer item.
     * @param landmarksLayer the owning Landmarks layer.
     * @param object the Archive Object represented by this item.
     * @param visibility the data source's visibility.
     */
    protected ExplorerTreeAdapter(LandmarkActions landmarksLayer,
                                  ArchiveObject object,
                                  LandmarkVisibility visibility) {
        super(landmarksLayer, object);
        // Each decorator is styled for one data class and used only by the matching draw method:
        // PolygonData for sets, AreData for areas, LandmarkData for routes and Track for tracks.
        this.setDecorator = applyClassStyle(new MarkerStyle(theme), PolygonData.class);
        this.areaDecorator = applyClassStyle(new MarkerStyle(theme), AreData.class);
        this.routeDecorator = applyClassStyle(new MarkerStyle(theme), LandmarkData.class);
        this.trackDecorator = applyClassStyle(new MarkerStyle(theme), Track.class);
        this.visibility = visibility;
        // getCellHeight returns this value for every row, so every cell has the same height.
        this.cellSpacing = 18;
    }

    @Override
    public void draw(MapProjection projection, Canvas canvas) {
        // Drawing starts at this item's folder with this item's own visibility. That visibility
        // may be sparse, which selects the filtered paths below.
        drawTree(projection, canvas, (ArchiveObject) item, visibility);
    }

    private void drawTree(MapProjection projection, Canvas canvas,
                          ArchiveObject folder, LandmarkVisibility visibility) {
        // The four passes each walk the whole tree again. Later passes paint over earlier ones, so
        // sets and features end up on top of tracks, routes and areas. The non-short-circuit |=
        // makes every pass run even after an earlier one has drawn something.
        boolean drawn = drawNode(projection, canvas, folder, new AreaDrawVisitor(this), visibility);
        drawn |= drawNode(projection, canvas, folder, new RouteDrawVisitor(this), visibility);
        drawn |= drawNode(projection, canvas, folder, new TrackDrawVisitor(this), visibility);
        drawn |= drawNode(projection, canvas, folder, new SetDrawVisitor(this), visibility);
        // This runs only when all four passes reported nothing drawn. It marks the folder with a
        // waypoint using its name and the theme's default colour.
        if (!drawn)
            renderer.drawWaypoint(projection, canvas,
                    folder.getNodeRef(), folder.getName(), theme.getDefaultDisplayColor());
    }

    /**
     * A null visibility means the whole subtree is unfiltered, and null is handed down to every
     * child. A non-sparse visibility draws this folder's own entries unfiltered but gives each
     * child folder its own child visibility. A sparse visibility recurses only into visible
     * children and filters this folder's own entries. The single | means the child drawing and the
     * folder drawing both always run.
     */
    private boolean drawNode(MapProjection projection, Canvas canvas, ArchiveObject folder,
                             DrawVisitor db, LandmarkVisibility parent) {
        if (parent == null) {
            return drawChildren(projection, canvas, folder, db)
                    | db.visitFolder(projection, canvas, folder);
        }
        else if (!parent.isSparse()) {
            // The folder itself is not filtered here, but each child folder is checked against its
            // own child visibility, which may itself be sparse.
            return drawChildrenFiltered(projection, canvas, folder, db, parent)
                    | db.visitFolder(projection, canvas, folder);
        }
        else synchronized (parent) {
            // Sparseness is checked again under the visibility lock because the unlocked check
            // above may be out of date. This mirrors the double check in the category item.
            if (!parent.isSparse()) {
                return drawChildrenFiltered(projection, canvas, folder, db, parent)
                        | db.visitFolder(projection, canvas, folder);
            }
            else {
                // Example: the parent is sparse, subfolder A is visible and subfolder B is not.
                // Recursion enters A only, and this folder's own entries are drawn only if the
                // visibility accepts each one.
                return drawChildrenVisible(projection, canvas, folder, db, parent)
                        | db.visitFolderFiltered(projection, canvas, folder, parent);
            }
        }
    }

    private boolean drawChildren(MapProjection projection, Canvas canvas,
                                 ArchiveObject folder, DrawVisitor db) {
        // The folder value stays locked for the whole recursion. Child folders' values are locked
        // inside it, so locks are always taken parent first, then child.
        synchronized (folder.getValue()) {
            boolean drawn = false;
            // Only members that are ArchiveObjects are recursed into. Other entries are drawn by
            // the visitor's visitFolder call in drawNode.
            for (Entity node : folder.members())
                if (node instanceof ArchiveObject)
                    drawn |= drawNode(projection, canvas, (ArchiveObject) node, db, null);
            return drawn;
        }
    }

    private boolean drawChildrenFiltered(MapProjection projection, Canvas canvas,
                                         ArchiveObject folder, DrawVisitor db,
                                         LandmarkVisibility parent) {
        synchronized (folder.getValue()) {
            boolean drawn = false;
            for (Entity node : folder.members())
                if (node instanceof ArchiveObject) {
                    // The child visibility comes from getChild with false as its second argument.
                    // Whatever it returns goes back through drawNode's three cases.
                    drawn |= drawNode(projection, canvas, (ArchiveObject) node, db,
                            parent.getChild((ArchiveObject) node, false));
                }
            return drawn;
        }
    }

    private boolean drawChildrenVisible(MapProjection projection, Canvas canvas,
                                        ArchiveObject folder, DrawVisitor db,
                                        LandmarkVisibility parent) {
        synchronized (folder.getValue()) {
            boolean drawn = false;
            for (Entity node : folder.members())
                if (node instanceof  ArchiveObject && parent.isLandmarkVisible(node)) {
                    drawn |= drawNode(projection, canvas, (ArchiveObject) node, db,
                            parent.getChild((ArchiveObject) node, false));
                }
            return drawn;
        }
    }

    /**
     * Arrows are drawn for each area before it is rendered. drawn becomes true only when the
     * renderer reports that it drew the area, so areas that produce no drawing do not count.
     */
    boolean drawAreas(MapProjection projection, Canvas canvas, ArchiveObject folder) {
        synchronized (folder.getValue()) {
            boolean drawn = false;
            for (Entity entry : folder.members())
                if (entry instanceof AreData) {
                    AreData area = (AreData) entry;
                    labels.drawArrows(area, areaDecorator);
                    if (renderer.drawLandmarksSet(projection, canvas, area, areaDecorator))
                        drawn = true;
                }
            return drawn;
        }
    }

    final boolean drawAreasFiltered(MapProjection projection, Canvas canvas,
                                    ArchiveObject folder, LandmarkVisibility visibility) {
        synchronized (folder.getValue()) {
            boolean drawn = false;
            for (Entity entry : folder.members())
                if (entry instanceof AreData && visibility.isLandmarkVisible(entry)) {
                    AreData area = (AreData) entry;
                    labels.drawArrows(area, areaDecorator);
                    if (renderer.drawLandmarksSet(projection, canvas, area, areaDecorator))
                        drawn = true;
                }
            return drawn;
        }
    }

    final boolean drawRoutes(MapProjection projection, Canvas canvas, ArchiveObject folder) {
        synchronized (folder.getValue()) {
            boolean drawn = false;
            // Same scheme as the area pass, but for LandmarkData entries with the route decorator.
            for (Entity entry : folder.members())
                if (entry instanceof LandmarkData) {
                    LandmarkData route = (LandmarkData) entry;
                    labels.drawArrows(route, routeDecorator);
                    if (renderer.drawLandmarksSet(projection, canvas, route, routeDecorator))
                        drawn = true;
                }
            return drawn;
        }
    }

    final boolean drawRoutesFiltered(MapProjection projection, Canvas canvas, ArchiveObject folder,
                                     LandmarkVisibility visibility) {
        synchronized (folder.getValue()) {
            boolean drawn = false;
            // Here too, the visibility passed in is the one drawNode chose for this folder level.
            for (Entity entry : folder.members())
                if (entry instanceof LandmarkData && visibility.isLandmarkVisible(entry)) {
                    LandmarkData route = (LandmarkData) entry;
                    labels.drawArrows(route, routeDecorator);
                    if (renderer.drawLandmarksSet(projection, canvas, route, routeDecorator))
                        drawn = true;
                }
            return drawn;
        }
    }

    final boolean drawTracks(MapProjection projection, Canvas canvas, ArchiveObject folder) {
        synchronized (folder.getValue()) {
            boolean drawn = false;
            for (Entity entry : folder.members())
                if (entry instanceof Track) {
                    Track route = (Track) entry;
                    labels.drawArrows(route, trackDecorator);
                    // Tracks are drawn through drawRoute rather than the renderer's set drawing.
                    // Its boolean result decides whether the track counts as drawn.
                    if (drawRoute(projection, canvas, route, trackDecorator))
                        drawn = true;
                }
            return drawn;
        }
    }

    final boolean drawTracksFiltered(MapProjection projection, Canvas canvas,
                                     ArchiveObject archive, LandmarkVisibility visibility) {
        synchronized (archive.getValue()) {
            boolean drawn = false;
            for (Entity entry : archive.members())
                if (entry instanceof Track && visibility.isLandmarkVisible(entry)) {
                    Track route = (Track) entry;
                    labels.drawArrows(route, trackDecorator);
                    if (drawRoute(projection, canvas, route, trackDecorator))
                        drawn = true;
                }
            return drawn;
        }
    }

    final boolean drawSets(MapProjection projection, Canvas canvas, ArchiveObject folder) {
        synchronized (folder.getValue()) {
            boolean drawn = false;
            for (Entity entry : folder.members()) {
                // Features are tested before PolygonData, and the else-if means an entry that
                // matches both is drawn only as a feature.
                if (entry instanceof Feature) {
                    renderer.drawLandmark(projection, canvas, (Feature) entry, paint);
                    // Unlike sets, a feature always counts as drawn once drawLandmark is called,
                    // whatever it actually painted.
                    drawn = true;
                }
                else if (entry instanceof PolygonData) {
                    PolygonData set = (PolygonData) entry;
                    labels.drawArrows(set, setDecorator);
                    if (renderer.drawLandmarksSet(projection, canvas, set, setDecorator))
                        drawn = true;
                }
            }
            return drawn;
        }
    }

    final boolean drawSetsFiltered(MapProjection projection, Canvas canvas, ArchiveObject archive,
                                   LandmarkVisibility visibility) {
        synchronized (archive.getValue()) {
            boolean drawn = false;
            for (Entity entry : archive.members()) {
                if (entry instanceof Feature) {
                    // For features, the visibility check comes after the type check, so a hidden
                    // feature is simply skipped and never falls through to the set branch.
                    if (visibility.isLandmarkVisible(entry)) {
                        renderer.drawLandmark(projection, canvas, (Feature) entry, paint);
                        drawn = true;
                    }
                } else if (entry instanceof PolygonData
                        && visibility.isLandmarkVisible(entry)) {
                    PolygonData polygon = (PolygonData) entry;
                    labels.drawArrows(polygon, setDecorator);
                    // A visible set still counts as drawn only when the renderer reports that it
                    // drew something.
                    if (renderer.drawLandmarksSet(projection, canvas, polygon, setDecorator))
                        drawn = true;
                }
            }
            return drawn;
        }
    }

    @Override
    public boolean isEnabled() {
        // All visibility accessors below hold the visibility's monitor, the same lock drawNode
        // takes on the sparse path.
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
            return visibility.isVisibleAt(position);
        }
    }

    @Override
    public void setChecked(int position, boolean visible) {
        synchronized (visibility) {
            visibility.setVisibleAt(position, visible);
        }
    }

    /**
     * Gets a value indicating whether the specified Landmark is visible.
     * @param entry the Landmark to check.
     * @return {@code true} if the Landmark is visible; otherwise, {@code false}.
     */
    public boolean isVisibleEntry(Entity entry) {
        synchronized (visibility) {
            // Answers for one entity using the adapter's own top-level visibility, not a child
            // visibility.
            return visibility.isLandmarkVisible(entry);
        }
    }

    /**
     * Encodes the visibility state of this item to a string.
     * @return the encoded visibility state.
     */
    public String saveStateToString() {
        synchronized (visibility) {
            String encoded = null;
            // Any Throwable from encoding is caught and logged twice, once with its stack and once
            // as a warning naming this item. The method then returns null.
            try {
                encoded = visibility.encodeState();
            } catch (Throwable t) {
                AppLog.logException(this, t, "saveStateToString");
                AppLog.logWarning(this, "stateToString", "Failed to save visibility state of '"
                        + getDisplayLabel() + "': " + AppLog.describe(t));
            }
            return encoded;
        }
    }

    /**
     * Decodes the visibility state of this item from a string.
     * @param encoded the encoded visibility state.
     */
    public void restoreStateFromString(String encoded) {
        synchronized (visibility) {
            try {
                // A decoding failure is logged but not rethrown, so callers get no signal that the
                // restore failed.
                visibility.decodeState(encoded);
            } catch (Throwable t) {
                AppLog.logException(this, t, "restoreStateFromString");
                AppLog.logWarning(this, "stateFromString", "Failed to restore visibility state of '"
                        + getDisplayLabel() + "': " + AppLog.describe(t));
            }
        }
    }

    @Override
    public Object getItem(int position) {
        // A row's item is the folder member at that position. Positions run from 0 to getCount() -
        // 1.
        return cachedIcon(position);
    }

    public Entity cachedIcon(int position) {
        return ((ArchiveObject) item).memberAt(position);
    }

    @Override
    public ItemState createLayer(UiContext context, int position) {
        // createLayer and getView both build a new layer on every call through the subclass's
        // createEntryLayer.
        return getView(context, position);
    }

    @Override
    public int indexOf(Object object) {
        // Anything that is not an Entity gives -1. Otherwise the result is the folder's own index
        // lookup for that entity.
        return object instanceof Entity ? ((ArchiveObject) item).indexOf((Entity) object) : -1;
    }

    @Override
    public MapLayer getView(UiContext context, int position) {
        return createEntryLayer(context, ((ArchiveObject) item).memberAt(position));
    }

    /**
     * Creates a MapLayer for the specified item.
     * @param context the current UI context.
     * @param data the map data for which to create a layer.
     * @return an Explorer item for the specified map data.
     */
    public abstract MapLayer createEntryLayer(UiContext context, Entity data);

    /**
     * Gets the drawable id for the item at the specified position.
     * @param position the position of the item.
     * @return the drawable id for the item.
     */
    protected int getCellIconId(int position) {
        // The checks run in this order and the first match wins. The more specific types are
        // tested before ArchiveObject, so they keep their own icon even if they are also
        // ArchiveObjects. Anything unmatched, Features included, gets the waypoint icon.
        Entity node = ((ArchiveObject) item).memberAt(position);
        if (node instanceof LandmarkData) {
            return DrawableRes.landmarks_explorer_cell_route_36;
        }
        if (node instanceof AreData) {
            return DrawableRes.landmarks_explorer_cell_area_36;
        }
        if (node instanceof Track)
            return DrawableRes.landmarks_explorer_cell_track_36;
        if (node instanceof PolygonData)
            return DrawableRes.landmarks_explorer_cell_set_36;
        if (node instanceof ArchiveObject)
            return DrawableRes.atk_toolkit_explorer_cell_folder_36;
        return DrawableRes.landmarks_explorer_cell_waypoint_36;
    }

    /**
     * Gets the Landmark name string resource id for the item at the specified position.
     * @param position the position of the item.
     * @return the text string id for the item's Landmark name.
     */
    protected int getCellNameId(int position) {
        // Same first-match order as getCellIconId, except that Feature is matched explicitly here.
        // Only members matching none of the listed types get the generic landmark name.
        Entity node = ((ArchiveObject) item).memberAt(position);
        if (node instanceof LandmarkData) {
            return StringResourceIds.landmarks_explorer_name_route;
        }
        if (node instanceof AreData) {
            return StringResourceIds.landmarks_explorer_name_area;
        }
        if (node instanceof Track){
            return StringResourceIds.landmarks_explorer_name_track;
        }
        if (node instanceof PolygonData) {
            return StringResourceIds.landmarks_explorer_name_set;
        }
        if (node instanceof Feature)
            return StringResourceIds.landmarks_explorer_name_waypoint;
        if (node instanceof ArchiveObject)
            return StringResourceIds.core_explorer_name_folder;
        return StringResourceIds.landmarks_explorer_name_landmark;
    }

    @Override
    public int getPriority() {
        return 30;
    }

    @Override
    public int getZOrder() {
        return 0;
    }

    @Override
    public int getCount() {
        // The row count is the folder's direct member count. Nested members are not included.
        return ((ArchiveObject) item).size();
    }

    public String getTitle() {
        return ResourceStrings.getString(nameResId);
    }

    @Override
    public CharSequence getLabel() {
        return getTitle();
    }

    @Override
    public CharSequence getDescription() {
        // The description is the folder's own label, taken from getTitle3.
        return getTitle3();
    }

    @Override
    public Drawable getIcon() {
        return composeIcon(iconResId, icon);
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public CharSequence getTitle3() {
        return itemLabel((ArchiveObject) item);
    }

    @Override
    public Drawable getIcon(int position) {
        // The icon is resolved from the row's view type, which is its drawable id, together with
        // both the member's tags and the folder's tags.
        return resolveIcon(getViewType(position), icon,
                ((ArchiveObject) item).memberAt(position).getTagMap(), ((ArchiveObject) item).getTagMap());
    }

    @Override
    public int getViewType(int position) {
        // The cell icon drawable id serves as the view type, so rows with the same icon share a
        // view type.
        return getCellIconId(position);
    }

    @Override
    public int getCellHeight(int position) {
        return cellSpacing;
    }

    @Override
    public CharSequence getItemTitle(int position) {
        Entity node = ((ArchiveObject) item).memberAt(position);
        // The member's name is combined with a type-based name id and the position. fallbackLabel
        // receives all three.
        return fallbackLabel(node.getName(), getCellNameId(position),
                position);
    }

    @Override
    public CharSequence getItemDescription(int position) {
        return null;
    }

    @Override
    public CharSequence getTitle(int position) {
        // The title text is the distance from the current position to the member's location, not
        // the member's name.
        Coordinate point = itemLocation(((ArchiveObject) item).memberAt(position));
        return distanceFromHere(point);
    }

    @Override
    public Drawable getDirectionIcon(int position) {
        Coordinate point = itemLocation(((ArchiveObject) item).memberAt(position));
        return directionIconFromHere(point);
    }

    @Override
    public CharSequence getSubtitle(int position) {
        return commentOf(((ArchiveObject) item).memberAt(position).getTagMap());
    }

    @Override
    public long getId(int position) {
        // Every row shares the id 0.
        return  0;
    }

    @Override
    public boolean isMultiline() {
        return true;
    }

    @Override
    public double getValue(int position) {
        // The row's value is the distance from the member's location to the target.
        return distanceToTarget(itemLocation(((ArchiveObject) item).memberAt(position)));
    }

    @Override
    public boolean hasIcons() {
        return false;
    }

    @Override
    public boolean isFiltered() {
        // This is true because isCollapsible returns true, even though the other four flags are
        // false.
        return isCollapsible() || hasFooter() || isEmpty() || canCopySelection() || hasLayers();
    }

    @Override
    public boolean isCollapsible() {
        return true;
    }

    @Override
    public void detachItem(OverlayRequest request, TypedItemList model) {
        // Shows the folder's entries without zooming.
        host.getItemStoreRoot().decorateLandmarks(request, this, model, false);
    }

    @Override
    public boolean isFavorite(int position) {
        return false;
    }

    @Override
    public void setItemState(OverlayRequest request, int position) {
    }

    @Override
    public boolean isReorderable() {
        return false;
    }

    @Override
    public void layoutItem(OverlayRequest request, TypedItemList model) {
    }

    @Override
    public boolean hasFooter() {
        return false;
    }

    @Override
    public void bindItem(OverlayRequest request, TypedItemList model) {
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void measureItem(OverlayRequest request, TypedItemList model) {
    }

    @Override
    public boolean canCopySelection() {
        return false;
    }

    @Override
    public void attachItem(OverlayRequest request, TypedItemList model) {
    }

    @Override
    public boolean isSortable() {
        return false;
    }

    @Override
    public void renderItem(OverlayRequest request, TypedItemList model) {
    }

    @Override
    public boolean isGrouped() {
        return false;
    }

    @Override
    public void drawItem(OverlayRequest request, TypedItemList model) {
    }

    @Override
    public boolean hasSubtitle() {
        return false;
    }

    @Override
    public void clearItem(OverlayRequest request, TypedItemList model) {
    }

    @Override
    public boolean hasLayers() {
        return false;
    }

    @Override
    public void unbindItem(OverlayRequest request, TypedItemList model) {
    }
}
