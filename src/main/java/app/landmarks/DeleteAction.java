/*
 * Task given to the delete confirmation dialog; when run, it calls the owning menu's openDefault
 * on the item state fixed at construction.
 */
package app.landmarks;

class DeleteAction extends SafeTask {

    DeleteAction(ItemActionMenu owner, Object plugin, ItemState target) {
        super(plugin);
        this.owner = owner;
        this.target = target;
    }

    final ItemActionMenu owner;
    private final ItemState target;
    @Override
    public void runTask() {
        owner.openDefault(target);
    }
}
