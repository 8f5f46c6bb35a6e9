package app.landmarks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.util.ArrayList;

/**
 * The favorite map sets: the displayed maps saved under a name (FavoriteItem), shown again or
 * added as layers later. The sets are kept in the datastore folder.
 */
public class FavoritesManager implements SavableItem {
    /** Version of the store; older versions hold the legacy layout FavoriteItem.readLegacy reads. */
    private static final int VERSION = 3;

    final ArrayList sets = new ArrayList();
    final MapCanvasView mapSettings;
    final UiContext bookmarks;
    /** The sets as the maps submenu's favourites section shows them. */
    final FavoriteListView list;

    public FavoritesManager(UiContext context, MapCanvasView map) {
        this.bookmarks = context;
        this.mapSettings = map;
        load();
        list = new FavoriteListView(context.getContext(), this);
        list.setItems(sets);
    }

    private File getFile() {
        return new File(AppEnvironment.paths.getDatastorePath(true) + ".ws-favorite-maps");
    }

    private void load() {
        File file = getFile();
        if (!file.exists())
            return;
        try {
            DataInputStream in = FileUtil2.openDataInput(file);
            try {
                int version = in.readInt();
                int count = in.readInt();
                for (int i = 0; i < count; i++) {
                    FavoriteItem item = version >= VERSION ? FavoriteItem.read(bookmarks.getContext(), in, version)
                            : FavoriteItem.readLegacy(bookmarks.getContext(), in, version);
                    // Sets without maps are dropped.
                    if (item != null)
                        sets.add(item);
                }
            } finally {
                in.close();
            }
        } catch (Throwable ex) {
            AppLog.logConcern(this, "_loadFavorites", "Failed to read favorite maps: " + AppLog.describe(ex));
        }
    }

    public void save() {
        list.setItems(sets);
        try {
            File file = getFile();
            if (sets.size() == 0) {
                FileUtil2.deleteFile(file);
            } else {
                DataOutputStream out = FileUtil2.openDataOutput(file);
                try {
                    out.writeInt(VERSION);
                    out.writeInt(sets.size());
                    for (Object o : sets)
                        PrefStore.write(out, ((FavoriteItem) o).getSettings());
                } finally {
                    out.close();
                }
            }
        } catch (Throwable ex) {
            if (!ErrorHandler.handleError(bookmarks, ex))
                AppLog.logConcern(this, "_saveFavorites", "Failed to save favorite maps: " + AppLog.describe(ex));
        }
    }

    /**
     * Mode 0 displays the set in place of the maps shown, 1 adds it as layers, -1 does what the set
     * was saved with. When the current view lies outside the set's first map, the user chooses
     * whether to jump there.
     */
    void showSet(FavoriteItem item, int mode) {
        ArrayList items = new MapPainterLoader(mapSettings.getListeners()).loadPainters(item.getSettings(), ProgressDialog.createNoOp());
        if (items.size() == 0) {
            Dialogs2.showMessage(bookmarks, StringIds.maps_favorites_set_empty);
            return;
        }
        int flags = mode >= 0 ? mode : (item.hasLayers() ? 1 : 0);
        MapSource selected = ((TileLayerSettings) items.get(0)).getTileSource();
        if ((selected.getTileInfo() != null) && !selected.isTileValid(mapSettings.getCenter())) {
            Dialogs.showConfirmDialogWithButtons(bookmarks, item.getName(ResourceStrings.getString(StringIds.core_explorer_favorite_item)),
                    selected.getDisplayName(), StringIds.core_button_jump_to, StringIds.core_button_display, 0,
                    new FavoriteDeleteConfirmListener(this, this, item, items, flags, selected));
        } else {
            applySet(this, item, items, flags);
        }
    }

    void deleteSet(FavoriteItem item) {
        sets.remove(item);
        save();
    }

    void renameSet(FavoriteItem item, String name) {
        item.setName(name);
        save();
    }

    /** The flags are those of MapCanvasView.addTiles: 0 replaces the maps shown, 1 keeps them. */
    static void applySet(FavoritesManager owner, FavoriteItem item, ArrayList items, int flags) {
        AppLog.logValue(owner, "displaying favorite maps '" + item.getName() + "'...");
        owner.mapSettings.addTiles(items, null, flags);
    }

    /** Stores the new set, then runs the task that waits for it (may be null). */
    static void addSet(FavoritesManager owner, FavoriteItem edit, Task task) {
        owner.sets.add(edit);
        owner.save();
        if (task != null)
            task.execute();
    }

    /**
     * Saves the maps shown under the name. A set of the same name may be replaced, after asking.
     */
    static void createSet(FavoritesManager owner, String name, Task task) {
        FavoriteItem edit = FavoriteItem.create(owner.bookmarks.getContext(), name, owner.mapSettings);
        if (edit == null) {
            Dialogs2.showMessage(owner.bookmarks, StringIds.maps_favorites_set_empty);
            return;
        }
        for (Object o : owner.sets) {
            FavoriteItem item = (FavoriteItem) o;
            if (StringUtils.equalsIgnoreCaseNullSafe(item.getName(), name)) {
                Dialogs.showConfirmDialogWithButtons(owner.bookmarks, name,
                        ResourceStrings.getString(StringIds.core_toolkit_question_replace_existing_item_s),
                        StringIds.core_button_yes, StringIds.core_button_no, 0,
                        new FavoriteRemoveConfirmListener(owner, owner, item, edit, task));
                return;
            }
        }
        addSet(owner, edit, task);
    }

    /** Asks for the name of a new set of the maps shown; the task runs once it is stored. */
    static void showSaveDialog(FavoritesManager owner, Task task) {
        new TextInputDialog(owner.bookmarks.getContext(), StringIds.core_button_save_as_favorite,
                new FavoriteSelectListener(owner, task)).show();
    }
}
