/*
 * Name-entry callback: on result -1 it creates a new favorite set from the entered text and passes
 * along the follow-up task; other results are ignored.
 */
package app.landmarks;

class FavoriteSelectListener implements ClickListener {
    final FavoritesManager owner;
    private final Task task;

    FavoriteSelectListener(FavoritesManager owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void onClick_UIT(Object source, int which) {
        if (which == -1) {
            TextInputDialog dialog = (TextInputDialog) source;
            FavoritesManager.createSet(owner, dialog.getText(), task);
        }
    }
}
