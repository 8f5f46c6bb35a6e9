/*
 * Delete entry of a favorite cell's menu: it asks for a named confirmation, and on confirm
 * FavoriteDeleteTask removes the set through the cell's manager. Unnamed items are shown under the
 * generic favorite label.
 */
package app.landmarks;

/**
 * Delete listener.
 */
class FavoriteDeleteListener implements ClickListener {
    final FavoriteCellView cell;
    private final FavoriteItem item;

    FavoriteDeleteListener(FavoriteCellView cell, FavoriteItem item) {
        this.cell = cell;
        this.item = item;
    }

    @Override
    public void onClick_UIT(Object source, int which) {
        FavoriteDeleteTask task = new FavoriteDeleteTask(this, this, item);
        Dialogs.confirmDeleteNamed(new ContextDirectDispatcher(cell.context), task,
                item.getName(ResourceStrings.getString(StringIds.core_explorer_favorite_item)));
    }
}
