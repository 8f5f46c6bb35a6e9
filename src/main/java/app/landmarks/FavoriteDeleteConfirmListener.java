/*
 * Dialog callback that applies a favorite set. The positive and negative buttons both call
 * FavoritesManager.applySet with the captured item, list and index. Only the positive button also
 * moves the map to the selected source's tiles. Any other button does nothing.
 */
package app.landmarks;

import android.content.DialogInterface;

import java.util.ArrayList;

class FavoriteDeleteConfirmListener extends DialogClickListener {
    final FavoritesManager owner;
    private final FavoriteItem item;
    private final ArrayList items;
    private final int index;
    private final MapSource selected;

    FavoriteDeleteConfirmListener(FavoritesManager owner, Object tag, FavoriteItem item, ArrayList items, int index,
            MapSource selected) {
        super(tag);
        this.owner = owner;
        this.item = item;
        this.items = items;
        this.index = index;
        this.selected = selected;
    }

    @Override
    public void handleClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            FavoritesManager.applySet(owner, item, items, index);
            // Runs after applySet, so the move happens with the set already applied.
            owner.mapSettings.moveToLocation(selected.getTileInfo(), MapCanvasView.SOURCE_USER);
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            FavoritesManager.applySet(owner, item, items, index);
        }
    }
}
