/*
 * Display entry of a favorite cell's menu; it shows the favorite through the cell's manager with
 * the value 0, while a plain tap uses -1.
 */
package app.landmarks;

class FavoriteDisplayListener implements ClickListener {
    final FavoriteCellView cell;
    private final FavoriteItem item;

    FavoriteDisplayListener(FavoriteCellView cell, FavoriteItem item) {
        this.cell = cell;
        this.item = item;
    }

    @Override
    public void onClick_UIT(Object source, int which) {
        cell.owner.showSet(item, 0);
    }
}
