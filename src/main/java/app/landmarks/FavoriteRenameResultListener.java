/*
 * Only a result code of -1 renames: the entered text is read from the dialog passed as source and
 * given to renameSet for the captured item. Any other code changes nothing.
 */
package app.landmarks;

/**
 * Callback that receives the result of the rename dialog.
 */
class FavoriteRenameResultListener implements ClickListener {
    final FavoriteRenameListener owner;
    private final FavoriteItem item;

    FavoriteRenameResultListener(FavoriteRenameListener owner, FavoriteItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick_UIT(Object source, int which) {
        if (which == -1) {
            TextInputDialog dialog = (TextInputDialog) source;
            owner.cell.owner.renameSet(item, dialog.getText());
        }
    }
}
