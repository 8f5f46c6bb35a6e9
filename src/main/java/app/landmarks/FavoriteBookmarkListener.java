/*
 * Click handler that acts only on the bookmark action: it wraps the current item in a
 * FavoriteSavedTask and hands that task to the manager's save dialog. Any other id is ignored.
 */
package app.landmarks;

class FavoriteBookmarkListener extends ClickHandler {
    final FavoritesManager owner;
    private final SavableItem current;

    FavoriteBookmarkListener(FavoritesManager owner, Object tag, SavableItem current) {
        super(tag);
        this.owner = owner;
        this.current = current;
    }

    @Override
    public void handleClick(Object source, int id) {
        if (id == DrawableIds.app_action_bookmark_24) {
            FavoriteSavedTask task = new FavoriteSavedTask(this, this, current);
            FavoritesManager.showSaveDialog(owner, task);
        }
    }
}
