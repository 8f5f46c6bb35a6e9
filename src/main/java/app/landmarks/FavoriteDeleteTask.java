/*
 * Confirmed-delete task that reaches the FavoritesManager through the listener's cell and deletes
 * the captured favorite set.
 */
package app.landmarks;

class FavoriteDeleteTask extends SafeTask {
    final FavoriteDeleteListener owner;
    private final FavoriteItem item;

    FavoriteDeleteTask(FavoriteDeleteListener owner, Object tag, FavoriteItem item) {
        super(tag);
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void runTask() {
        owner.cell.owner.deleteSet(item);
    }
}
