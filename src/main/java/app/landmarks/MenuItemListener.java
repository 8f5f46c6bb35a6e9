package app.landmarks;

/**
 * Handles the event of choosing a menu item.
 * This callback stores the changed menu selection.
 */
class MenuItemListener
        implements ItemSelectListener {

    final AxisPickerView owner;
    /**
     * Axis number: 0 from the X menu, 1 or 2 from the Y menus.
     */
    private final int menuId;

    /**
     * Constructs a menu item listener that is associated with menu owner and menu selection.
     *
     * @param owner  the picker view that owns the menu.
     * @param menuId the number of the axis the menu is for.
     */
    MenuItemListener(final AxisPickerView owner, final int menuId) {
        this.owner = owner;
        this.menuId = menuId;
    }

    @Override
    public void onItemSelected_UIT(final ActionDialog menu, ListItem item, int index) {
        // The received index is stored as the axis metric id. Listeners are told afterwards, and
        // then the view is redrawn.
        owner.graphic.setAxisId(menuId, index);
        if (owner.axisListener != null)
            owner.axisListener.onAxisChanged(owner, menuId, index);
        owner.invalidate();
    }
}
