/*
 * Receives the color picked in the item menu's color dialog and hands it to the owning menu's
 * renameItem, which sets it on the item state.
 */
package app.landmarks;

class ColorChangeListener implements ColorListener {
    final ItemActionMenu owner;
    private final ItemState target;

    ColorChangeListener(ItemActionMenu owner, ItemState target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void onColorSelected(String color) {
        owner.renameItem(target, color);
    }
}
