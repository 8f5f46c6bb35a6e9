/*
 * Carries out landmark commands for the map screen: exporting, deleting, merging, recolouring and
 * showing items, mostly by delegating to the plugin, the core listener and the map navigation.
 * Deletions have two layers: a public entry method builds a ProgressDialog with a ProgressAction
 * listener and a SafeTask, and the listener calls the matching doDelete or doGroup method that
 * does the work and reports progress. Those work methods notify LandmarkNotifier before an item
 * goes and after its parent changes, then call handleTrack on the owning file. Export entries fill
 * a fresh ListMenuDialog from the default exporters and show it only if some exporter added an
 * entry.
 */
package app.landmarks;

import java.io.IOException;
import java.util.ArrayList;

public class LandmarkActions extends LandmarkActions2 {

    private final LandmarksPlugin plugin;

    private final CoreListener coreListener;

    /**
     * Read from the plugin once in the constructor and reused by every navigation call.
     */
    private final MapScreenController mapScreen;

    public LandmarkActions(
            LandmarksPlugin plugin, CoreListener coreListener) {

        this.coreListener = coreListener;

        this.plugin = plugin;

        mapScreen = plugin.getMapView();
    }

    /**
     * Returns the current centre point of the map navigation.
     */
    public AltitudePoint getActiveLayer() {

        return mapScreen.getMapNavigation().getCenter();
    }

    /**
     * Each accessor here forwards to one plugin getter and returns its result as-is; go by the
     * return type when choosing one.
     */
    public LandmarkPainter2 getLandmarkStore() {

        return plugin.getFilterA();
    }

    public ExplorerPlaceHolder getLayerTrees() {

        return plugin.getSelector();
    }

    public LandmarkCreatorController getSelectionModel() {

        return plugin.getCreator();
    }

    public LandmarkPainterSettings getTrackManager() {

        return plugin.getWaypoints();
    }

    public LandmarkDecoratorManager getItemStore() {

        return plugin.getMenus();
    }

    /**
     * Same object as getItemStore().getDisplayManager().
     */
    public LandmarkDisplayer getItemStoreRoot() {

        return plugin.getMenus().getDisplayManager();
    }

    /**
     * Reports the core listener's enabled flag; no selection state is kept in this class.
     */
    public boolean hasSelection() {

        return coreListener.isEnabled();
    }

    /**
     * Forwards the target to the core listener's page-loaded callback, which may throw
     * CoreException.
     */
    public void setSelectionListener(UiContext target) throws CoreException {

        coreListener.onPageLoaded(target);
    }

    /**
     * A non-null item takes priority: the single-landmark menu is shown and the selection is
     * ignored. Otherwise only the Entity members of the selection are offered.
     */
    public void exportLandmarksWithSelection(
            OverlayRequest request, TypedItemList selection, Entity item) {

        if (item != null) {
            exportLandmark(request, item);
            return;
        }

        ArrayList<Entity> items = selection.filterByType(Entity.class);

        // With no Entity in the selection nothing is shown, not even the failure dialog.
        if (items.size() > 0) {
            ListMenuDialog menu = new ListMenuDialog(request.getTarget().getContext());
            menu.setCancelButton();
            menu.setClearSelection();

            // A new registry is built on each call, so only the default exporters take part.
            ExporterRegistry exporters = new ExporterRegistry(plugin);
            exporters.registerDefaults();

            // Each handler may add zero or more entries; the item count afterwards decides between
            // the menu and the failure dialog.
            for (LandmarkExportHandler handler : exporters.getExporters()) {
                handler.populateLandmarksMenu(request.getTarget(),
                        menu, items, request.getSecondaryStyle());
            }

            // For example, if no default exporter handles entities the count stays 0 and the
            // "export-landmarks" failure dialog appears instead of an empty menu.
            if (menu.getItemCount() > 0) {
                menu.show(null, ResourceStrings.getStringWithEllipsis(StringResourceIds.core_button_export_as));
            } else {
                Dialogs.showActionFailedDialog(request.getTarget(), "export-landmarks");
            }
        }
    }

    /**
     * Same flow as the list export, but each handler is asked for entries for one entity.
     */
    public void exportLandmark(OverlayRequest request, Entity item) {

        ListMenuDialog menu = new ListMenuDialog(request.getTarget().getContext());
        menu.setCancelButton();
        menu.setClearSelection();

        ExporterRegistry exporters = new ExporterRegistry(plugin);
        exporters.registerDefaults();

        for (LandmarkExportHandler handler : exporters.getExporters()) {
            handler.populateLandmarkMenu(request.getTarget(), menu,
                    item, request.getSecondaryStyle());
        }

        if (menu.getItemCount() > 0) {
            menu.show(null, ResourceStrings.getStringWithEllipsis(StringResourceIds.core_button_export_as));
        } else {
            Dialogs.showActionFailedDialog(request.getTarget(), "export-landmark");
        }
    }

    /**
     * Folder variant: handlers add entries for an archive.
     */
    public void exportFile(OverlayRequest request, Archive item) {

        ListMenuDialog menu = new ListMenuDialog(request.getTarget().getContext());
        menu.setCancelButton();
        menu.setClearSelection();

        ExporterRegistry exporters = new ExporterRegistry(plugin);
        exporters.registerDefaults();

        for (LandmarkExportHandler handler : exporters.getExporters()) {
            handler.populateFolderMenu(request.getTarget(), menu,
                    item, request.getSecondaryStyle());
        }

        if (menu.getItemCount() > 0) {
            menu.show(null, StringResourceIds.core_button_export_as);
        } else {
            Dialogs.showActionFailedDialog(request.getTarget(), "export-file");
        }
    }

    /**
     * Track export builds no menu here; the plugin shows its own menu for the feature.
     */
    public void exportTrack(OverlayRequest request, Feature item) {

        plugin.displayMenu(request.getTarget(), item);
    }

    /**
     * The request is dispatched even when the coordinate was null or invalid and the map did not
     * move.
     */
    public void exportRoute(OverlayRequest request, Coordinate item) {

        showRoute(item);

        request.dispatch();
    }

    /**
     * Only a non-null coordinate whose isValid() is true moves the map, as an animated move tagged
     * SOURCE_USER.
     */
    public void showRoute(Coordinate item) {

        if (item != null && item.isValid()) {
            mapScreen.getMapNavigation().moveToLocationAnimated(
                    item, MapCanvasView.SOURCE_USER, 150L);
        }
    }

    /**
     * When the request has a source explorer its current box is passed with the item; otherwise
     * the one-argument details item is rendered.
     */
    public void showMessage(OverlayRequest request, Object item) {

        Explorer explorer = request.getSource();

        if (explorer != null) {
            request.render(new BasicDetailsItem(item, explorer.getCurrentBox()));
        } else {
            request.render(new BasicDetailsItem(item));
        }
    }

    /**
     * Removes the decorator of each Entity in the selection, skipping non-entities and entities
     * without a decorator, then removes oldItem itself.
     */
    public void replaceItems(
            OverlayRequest request, TypedItemList selection, MapLayer oldItem) {

        LandmarkDecoratorManager store = plugin.getMenus();

        for (Object entity : selection) {
            if (!(entity instanceof Entity)) {
                continue;
            }

            MapLayer old = store.findDecorator(((Entity) entity));

            if (old != null) {
                store.remove(old);
            }
        }
        store.remove(oldItem);
    }

    /**
     * Writes the colour under the "color" tag, checks the owning file's track if there is one,
     * announces the entity as modified and clears the request's styles.
     */
    public void setLandmarkColor(OverlayRequest request, Entity item, String color) {

        Entries file = item.getData();

        Extensions tags = item.getTagMap();
        tags.put("color", color);

        if (file != null) {
            checkTrack(request.getTarget(), file);
        }
        LandmarkNotifier.notifyAfterLandmarkModified(item);

        request.clearStyles();
    }

    /**
     * The listener calls doDeleteLandmark with cleanup on; the task clears the request's styles.
     * The dialog offers a cancel button.
     */
    public void deleteLandmark(OverlayRequest request, Entity item) {

        LandmarkDeleteListener listener = new LandmarkDeleteListener(this, item, request);
        LandmarkDeleteTask task = new LandmarkDeleteTask(this, this, request);

        ProgressDialog dialog = new ProgressDialog(request.getTarget(),
                ResourceStrings.getString(StringResourceIds.core_button_delete),
                "LandmarkDeleter");
        dialog.addCancelButton();
        dialog.runAction(listener, task);
    }

    /**
     * Returns true when the item was removed, false when it has no parent or when a
     * waypoints-folder delete was stopped through the dialog; throws UsageException when the
     * parent refuses the removal.
     */
    public boolean doDeleteLandmark(Entity item, boolean cleanup, ProgressDialog progress)
            throws IOException {

        AppLog.debugProperty(this, "doDeleteLandmark_AT('" + item + "'," + cleanup + ")");

        // cleanup governs only this before-delete notification; the removal runs either way.
        if (cleanup) {
            LandmarkNotifier.notifyBeforeLandmarkDeleted(item);
        }

        Entries file = item.getData();
        // When the item is the first member of a file already flagged deleted, the whole file is
        // deleted from storage instead; such a file is cast to FileData.
        if (file != null && file.isDeleted() && (file.firstMember() == item)) {
            doDeleteLandmarkFile((FileData) file);
            return true;

        } else if (item instanceof CachedTypedPrimitive) {
            // Waypoints folders are emptied feature by feature with cleanup forced to true,
            // whatever was passed in.
            return doDeleteWaypointsFolderAll(((CachedTypedPrimitive) item), true, progress);

        } else {
            // Ordinary items are removed from their parent; on success handleTrack runs on the
            // item's file and an Entity parent is announced as modified.
            Key parent = item.getParent();

            if (parent == null) {
                return false;

            } else if (parent.removeChild(item)) {
                if (file != null) {
                    handleTrack(file);
                }

                if (parent instanceof Entity) {
                    LandmarkNotifier.notifyAfterLandmarkModified(((Entity) parent));
                }
                return true;
            }
        }
        // Reached only when removeChild returned false; a missing parent returns false instead of
        // throwing.
        throw new UsageException("Failed to remove item from its container!");
    }

    /**
     * Like doDeleteLandmark but with the parent given, no waypoints-folder case, and the
     * transient-parent update always sent first. An Entity parent is announced as modified even
     * when the whole file was deleted.
     */
    public void unlinkLandmark(Entity item, Key parent) throws IOException {

        AppLog.debugProperty(this, "doUnlinkLandmark_AT('" + item + "')");

        LandmarkNotifier.updateTransientParentBeforeLandmarkRemoved(item, parent);

        if ((parent instanceof Entries) && ((Entries) parent).isDeleted()
                && (((Entries) parent).firstMember() == item)) {

            doDeleteLandmarkFile(((FileData) ((Entries) parent)));

        } else if (parent.removeChild(item)) {
            // The file here comes from the parent, not from the item.
            Entries file = parent.getData();
            if (file != null) {
                handleTrack(file);
            }

        } else {
            throw new UsageException("Failed to remove item from its container!");
        }

        if (parent instanceof Entity) {
            LandmarkNotifier.notifyAfterLandmarkModified(((Entity) parent));
        }
    }

    /**
     * Same progress-dialog pattern as deleteLandmark, with a cancel button, for every Entity in
     * the selection.
     */
    public void deleteMultipleLandmarks(
            OverlayRequest request, TypedItemList selection) {

        MultipleLandmarksDeleteListener listener =
                new MultipleLandmarksDeleteListener(this, selection, request);
        MultipleLandmarksDeleteTask task =
                new MultipleLandmarksDeleteTask(this, this, request);

        ProgressDialog dialog = new ProgressDialog(request.getTarget(),
                ResourceStrings.getString(StringResourceIds.core_button_delete),
                "MultipleLandmarksDeleter");
        dialog.addCancelButton();
        dialog.runAction(listener, task);
    }

    /**
     * Deletes each Entity with cleanup on. With a dialog the range is set after each item, e.g. 3
     * of 10 after the third, and isReady() being true returns false and leaves the rest in place;
     * with a null dialog every item is processed. An exception ends the loop and propagates.
     */
    public boolean doDeleteMultipleLandmarks(
            TypedItemList selection, ProgressDialog progress) throws IOException {

        AppLog.debugProperty(this, "doDeleteMultipleLandmarks_AT");

        ArrayList<Entity> items = selection.filterByType(Entity.class);
        int i = 0, total = items.size();

        for (Entity entity : items) {
            // The boolean result is ignored, so an item without a parent does not stop the loop.
            doDeleteLandmark(entity, true, progress);

            if (progress != null) {
                i++;
                progress.setRange(total, i);

                if (progress.isReady()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * No cancel button here, and the work method gets no dialog, so segment removal reports no
     * progress.
     */
    public void deleteMultipleSegments(
            OverlayRequest request, Track item, TypedItemList selection) {

        MultipleSegmentsDeleteListener listener =
                new MultipleSegmentsDeleteListener(this, item, selection, request);
        MultipleSegmentsDeleteTask task =
                new MultipleSegmentsDeleteTask(this, this, request);

        ProgressDialog dialog = new ProgressDialog(request.getTarget(),
                ResourceStrings.getString(StringResourceIds.core_button_delete),
                "MultipleSegmentsDeleter");
        dialog.runAction(listener, task);
    }

    /**
     * Removes every selected CategorySegmentData from the track, announcing each first. A failed
     * removal is only remembered: the other segments, handleTrack and the modified notice still
     * run, and the last failure is thrown at the end.
     */
    void doDeleteMultipleSegments(Track item, TypedItemList selection) {

        AppLog.debugProperty(this, "_doDeleteMultipleSegments_AT");

        UsageException ex = null;

        for (CategorySegmentData segment : (ArrayList<CategorySegmentData>) selection.filterByType(CategorySegmentData.class)) {
            LandmarkNotifier.notifyBeforeLandmarkDeleted(segment);

            if (!item.removeSegment(segment)) {
                ex = new UsageException("Failed to remove track segment from its container!");
            }
        }
        Entries file = item.getData();
        if (file != null) {
            handleTrack(file);
        }

        LandmarkNotifier.notifyAfterLandmarkModified(item);

        if (ex != null) {
            throw ex;
        }
    }

    // combine multiple segments into one
    public void mergeMultipleSegments(
            OverlayRequest request, Track item, TypedItemList selection) {

        // No cancel button; the listener calls doGroupMultipleSegments with the track and
        // selection.
        MultipleSegmentsMergeListener listener =
                new MultipleSegmentsMergeListener(this, item, selection, request);
        MultipleSegmentsMergeTask task =
                new MultipleSegmentsMergeTask(this, this, request);

        ProgressDialog dialog = new ProgressDialog(request.getTarget(),
                ResourceStrings.getString(StringResourceIds.core_button_group),
                "MultipleSegmentsMerger");
        dialog.runAction(listener, task);
    }

    /**
     * Merges every other selected segment into the first, in selection order; fewer than two
     * returns at once with no notifications. For A, B, C: B then C are announced as about to be
     * deleted and merged into A. Failures are kept and the last one thrown after handleTrack and
     * the modified notice.
     */
    void doGroupMultipleSegments(Track item, TypedItemList selection) {

        AppLog.debugProperty(this, "_doGroupMultipleSegments_AT");

        ArrayList<CategorySegmentData> segments = selection.filterByType(CategorySegmentData.class);

        if (segments.size() < 2) {
            return;
        }
        UsageException ex = null;

        CategorySegmentData first = segments.get(0);

        for (int i = 1; i < segments.size(); i++) {
            CategorySegmentData other = segments.get(i);

            LandmarkNotifier.notifyBeforeLandmarkDeleted(other);

            if (!item.mergeSegments(first, other)) {
                ex = new UsageException("Failed to merge track segments'!");
            }
        }
        Entries file = item.getData();
        if (file != null) {
            handleTrack(file);
        }
        LandmarkNotifier.notifyAfterLandmarkModified(item);

        if (ex != null) {
            throw ex;
        }
    }

    public boolean isEditable(Track2 item) {

        // True if any one of these track flags is set: the profile has elevations or times to show.
        return item.hasElevations()
                || item.isClosed()
                || item.hasTimes() || item.isClosedRing();
    }

    /**
     * Takes the Track2 feature from the layer, removes the layer from the menus, opens the plain
     * side-view profile at the layer's z-order, then dispatches the request.
     */
    public void removeItem(OverlayRequest request, MapLayer item) {

        Track2 track = (Track2) item.getFeature(Track2.class);

        plugin.getMenus().remove(item);

        plugin.displaySideViewProfile(track, track.getName(), item.getZOrder());

        request.dispatch();
    }

    /**
     * Same steps as removeItem, but opens the editable side-view profile.
     */
    public void addItem(OverlayRequest request, MapLayer item) {

        Track2 track = (Track2) item.getFeature(Track2.class);

        plugin.getMenus().remove(item);

        plugin.displaySideViewEditProfile(track, track.getName(), item.getZOrder());

        request.dispatch();
    }

    /**
     * Opens the side-view set editor at the given index, then dispatches the request.
     */
    public void insertItem(OverlayRequest request, WaypointItem2 item, int index) {

        plugin.displaySideViewEditSet(item, index);

        request.dispatch();
    }

    public void appendItem(WaypointItem2 item) {

        // Passes -1 as the index and, unlike insertItem, dispatches no request.
        plugin.displaySideViewEditSet(item, -1);
    }

    /**
     * Single-file delete without a cancel button; the listener calls doDeleteLandmarkFile.
     */
    public void deleteLandmarkFile(OverlayRequest request, FileData item) {

        LandmarkFileDeleteListener listener = new LandmarkFileDeleteListener(this, item, request);
        LandmarkFileDeleteTask task = new LandmarkFileDeleteTask(this, this, request);

        ProgressDialog dialog = new ProgressDialog(request.getTarget(),
                ResourceStrings.getString(StringResourceIds.core_button_delete),
                "LandmarkFileDeleter");
        dialog.runAction(listener, task);
    }

    /**
     * Deletes the backing file, detaches it from the FileData and drops its cache entry. The
     * absolute path is read before delete and setFile(null) because it is the cache key. A
     * FileData without storage throws NullPointerException naming the item.
     */
    public void doDeleteLandmarkFile(FileData item) throws IOException {

        AppLog.debugProperty(this, "doDeleteLandmarkFile_AT('" + item + "')");

        StorageFile storage = item.getFile();
        if (storage == null) {
            throw new NullPointerException("Storage of '" + item + "' is null!");
        }
        String key = storage.getAbsolutePath();

        storage.delete();

        item.setFile(null);

        ItemCache.removeCachedItem(key);
    }

    public void deleteMultipleLandmarkFiles(
            OverlayRequest request, ArrayList<FileData> selection) {

        MultipleLandmarkFilesDeleteListener listener =
                new MultipleLandmarkFilesDeleteListener(this, selection, request);
        MultipleLandmarkFilesDeleteTask task =
                new MultipleLandmarkFilesDeleteTask(this, this, request);

        ProgressDialog dialog = new ProgressDialog(request.getTarget(),
                ResourceStrings.getString(StringResourceIds.core_button_delete),
                "MultipleLandmarksFileDeleter");
        dialog.addCancelButton();
        dialog.runAction(listener, task);
    }

    /**
     * Deletes files in list order and checks isReady() after each, returning false to stop early.
     * It sets no progress range and expects a non-null dialog.
     */
    boolean doDeleteMultipleLandmarkFiles(
            ArrayList<FileData> selection, ProgressDialog progress) throws IOException {

        AppLog.debugProperty(this, "_doDeleteMultipleLandmarkFiles_AT");

        for (FileData item : selection) {
            doDeleteLandmarkFile(item);

            if (progress.isReady()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The listener compares folder and selection sizes to choose between deleting the whole folder
     * or only the selected waypoints.
     */
    public void deleteWaypointsFolder(
            OverlayRequest request, CachedTypedPrimitive item, TypedItemList selection) {

        WaypointsFolderDeleteListener listener =
                new WaypointsFolderDeleteListener(this, item, selection, request);
        WaypointsFolderDeleteTask task =
                new WaypointsFolderDeleteTask(this, this, request);

        ProgressDialog dialog = new ProgressDialog(request.getTarget(),
                ResourceStrings.getString(StringResourceIds.core_button_delete),
                "WaypointsFolderDeleter");
        dialog.addCancelButton();
        dialog.runAction(listener, task);
    }

    /**
     * Only the Feature members of the selection are deleted; the folder is used just in the log
     * line.
     */
    public boolean doDeleteWaypointsFolderFiltered(
            CachedTypedPrimitive item,
            TypedItemList selection, boolean cleanup, ProgressDialog progress) throws IOException {

        AppLog.debugProperty(this, "doDeleteWaypointsFolderFiltered_AT('"
                + item + "', " + selection.size() + "/" + item.size() + ", " + cleanup + ")");

        ArrayList<Feature> items = selection.filterByType(Feature.class);

        return doDeleteWaypointsItems(items, cleanup, progress);
    }

    /**
     * Announces the folder as about to be deleted even when cleanup is false, then copies its
     * features into a separate list that the shared loop deletes from.
     */
    public boolean doDeleteWaypointsFolderAll(
            CachedTypedPrimitive item,
            boolean cleanup, ProgressDialog progress) throws IOException {

        AppLog.debugProperty(this, "doDeleteWaypointsFolderAll_AT('"
                + item + "', " + item.size() + "," + cleanup + ")");

        LandmarkNotifier.notifyBeforeLandmarkDeleted(item);

        ArrayList<Feature> items = new ArrayList<Feature>();

        for (Feature feature : item.getFeatures()) {
            items.add(feature);
        }

        return doDeleteWaypointsItems(items, cleanup, progress);
    }

    /**
     * Shared loop for both folder paths. A feature whose parent is not its data container is
     * logged and skipped without counting, so progress can end below the total, e.g. 9 of 10.
     * cleanup picks the delete or the remove notification.
     */
    private boolean doDeleteWaypointsItems(
            ArrayList<Feature> items,
            boolean cleanup, ProgressDialog progress) throws IOException {

        int i = 0, total = items.size();

        for (Feature feature : items) {
            if (feature.getParent() != feature.getData()) {
                AppLog.logSilentConcern(this,
                        "_doDeleteWaypointsFolder_AT", "found waypoint in a different container!");
                continue;
            }

            if (cleanup) {
                LandmarkNotifier.notifyBeforeLandmarkDeleted(feature);
            } else {
                LandmarkNotifier.notifyBeforeLandmarkRemoved(feature);
            }

            // The storage file is deleted and the parent cleared per feature; a feature without
            // storage throws NullPointerException and ends the loop.
            StorageFile storage = FileUtil.getFile(feature);
            if (storage == null) {
                throw new NullPointerException("Storage of '" + feature + "' is null!");
            }
            storage.delete();

            feature.setParent(null);

            AppLog.debugValue(this, "- deleted '" + storage + "'");

            if (progress != null) {
                i++;
                progress.setRange(total, i);

                // isReady() being true stops early with false, leaving the remaining features and
                // the list untouched.
                if (progress.isReady()) {
                    return false;
                }
            }
        }
        // On completion the passed list is emptied, which also empties the caller's list.
        items.clear();
        return true;
    }

    /** Shows a new landmark decorator on the map. */
    public void addDecorator(MapLayer decorator) {

        plugin.getMenus().add(decorator);
    }
}
