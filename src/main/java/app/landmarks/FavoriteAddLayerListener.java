/*
 * Add-as-layer entry of a favorite cell's long-press menu: it asks the cell's FavoritesManager to
 * show the favorite with the value 1.
 */
package app.landmarks;

class FavoriteAddLayerListener implements ClickListener {
    final FavoriteCellView cell;
    private final FavoriteItem item;

    FavoriteAddLayerListener(FavoriteCellView cell, FavoriteItem item) {
        this.cell = cell;
        this.item = item;
    }

    @Override
    public void onClick_UIT(Object source, int which) {
        cell.owner.showSet(item, 1);
    }
}
