/*
 * Vertical list that lays out favorite cells in rows sorted by name, or shows an empty-set message
 * when there are none. A dirty flag tells the owner whether setItems must run again: it starts
 * set, markDirty sets it, and setItems clears it after rebuilding every child view.
 */
package app.landmarks;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

public class FavoriteListView extends LinearLayout implements Action {
    /**
     * Read once at class load; it defaults to 3 when the registry has no value.
     */
    private static final int maxColumns = AppEnvironment.registry.getInt("maps.features.favorites.max_cols", 3);
    private boolean needsRefresh = true;
    private final FavoritesManager owner;

    public FavoriteListView(Context context, FavoritesManager owner) {
        super(context);
        this.owner = owner;
        setBaselineAligned(false);
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public void perform() {}

    public void markDirty() {
        needsRefresh = true;
    }

    public boolean isDirty() {
        return needsRefresh;
    }

    /**
     * Rebuilds from scratch each time; the list passed in is sorted in place.
     */
    public void setItems(ArrayList items) {
        removeAllViews();
        if (items.size() > 0) {
            layoutRows(sortItems(items));
        } else {
            showEmptyMessage();
        }
        needsRefresh = false;
        invalidate();
    }

    private ArrayList sortItems(ArrayList items) {
        Collections.sort(items, new FavoriteNameComparator(this));
        return items;
    }

    private void layoutRows(ArrayList items) {
        Services.getRegistry().withPadding(this, 6, 4, 6, 6);
        int remaining = items.size();
        // Cells are 48 when more than one row is needed, and 54 when all items fit in one row.
        int cellSize = remaining > maxColumns ? 48 : 54;
        LinearLayout row = newRow();
        int column = 1;
        for (FavoriteItem item : (ArrayList<FavoriteItem>) items) {
            // when only two cells are left at the last column, both go to a new row
            if (column == maxColumns && remaining == 2) {
                // Example with 3 columns and 4 items: the third item starts a new row, giving rows
                // of 2 and 2 instead of 3 and 1. Five items still give rows of 3 and 2.
                row = newRow();
                column = 1;
            } else if (column > maxColumns) {
                row = newRow();
                column = 1;
            }
            row.addView(new FavoriteCellView(getContext(), owner, item, cellSize), LayoutRules.WEIGHTED);
            remaining--;
            column++;
        }
    }

    private LinearLayout newRow() {
        LinearLayout row = Services.getRegistry().newLinearLayout(getContext(), 0);
        // Orientation 0 is horizontal, and the gravity centres cells vertically.
        row.setGravity(Gravity.CENTER_VERTICAL);
        addView(row, LayoutRules.FILL_WIDTH);
        return row;
    }

    /**
     * The list's own padding is reset to 0, and the message carries its own padding.
     */
    private void showEmptyMessage() {
        Services.getRegistry().applyPadding((View) this, 0);
        addView((TextView) Services.getRegistry()
                .withPadding(Services.getRegistry()
                .createTextView(getContext(), TextStyles.mb_mods_maps_submenu_favorites_message,
                ResourceStrings.getString(StringIds.maps_favorites_set_empty)), 16, 4, 6, 6), LayoutRules.FILL_WIDTH);
    }
}
