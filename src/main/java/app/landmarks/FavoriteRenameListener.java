/*
 * Rename entry of a favorite cell's menu: it opens a text input prefilled with the current name
 * and hands the result to FavoriteRenameResultListener, which renames through the cell's manager.
 */
package app.landmarks;

class FavoriteRenameListener implements ClickListener {
    final FavoriteCellView cell;
    private final FavoriteItem item;

    FavoriteRenameListener(FavoriteCellView cell, FavoriteItem item) {
        this.cell = cell;
        this.item = item;
    }

    @Override
    public void onClick_UIT(Object source, int which) {
        FavoriteRenameResultListener listener = new FavoriteRenameResultListener(this, item);
        TextInputDialog dialog = new TextInputDialog(cell.context, StringIds.core_button_rename, 0, listener);
        dialog.setText(item.getName());
        dialog.show();
    }
}
