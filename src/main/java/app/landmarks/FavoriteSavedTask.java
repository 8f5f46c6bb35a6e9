/*
 * Task run from the save dialog: it saves the current item first and only then shows the saved
 * message through the manager's bookmarks reference, so a save that throws shows no message.
 */
package app.landmarks;

class FavoriteSavedTask extends SafeTask {
    final FavoriteBookmarkListener owner;
    private final SavableItem current;

    FavoriteSavedTask(FavoriteBookmarkListener owner, Object tag, SavableItem current) {
        super(tag);
        this.owner = owner;
        this.current = current;
    }

    @Override
    public void runTask() {
        current.save();
        Dialogs2.showMessage(owner.owner.bookmarks, StringIds.core_toolkit_message_item_saved_s);
    }
}
