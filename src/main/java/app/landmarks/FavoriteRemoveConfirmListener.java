/*
 * Confirmation callback before an edited set is added. The positive button first removes the old
 * item from the manager's sets and then adds the edited one. The negative button adds it without
 * removing anything. Other buttons do nothing, and addSet receives the follow-up task either way.
 */
package app.landmarks;

import android.content.DialogInterface;

class FavoriteRemoveConfirmListener extends DialogClickListener {
    final FavoritesManager owner;
    private final FavoriteItem item;
    private final FavoriteItem edit;
    private final Task task;

    FavoriteRemoveConfirmListener(FavoritesManager owner, Object tag, FavoriteItem item, FavoriteItem edit,
            Task task) {
        super(tag);
        this.owner = owner;
        this.item = item;
        this.edit = edit;
        this.task = task;
    }

    @Override
    public void handleClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            owner.sets.remove(item);
            FavoritesManager.addSet(owner, edit, task);
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            FavoritesManager.addSet(owner, edit, task);
        }
    }
}
