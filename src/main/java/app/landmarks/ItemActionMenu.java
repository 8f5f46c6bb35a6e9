/*
 * Shows a context menu for one item state and routes the chosen entry back to it. show first lets
 * the subclass fill the dialog and the clipboard and edit groups through buildActions. It then
 * fires the menuDisplayed event, appends both groups and opens the dialog titled with the item's
 * label. A selection reaches handleAction, which matches the entry's string resource id to an
 * ItemState callback or an overridable hook, then clears the request's primary style. Color
 * editing and deletion go through a picker or a confirmation dialog whose listener or task calls
 * back into renameItem or openDefault.
 */
package app.landmarks;

/**
 * Context menu listing the actions available on a landmark explorer item and
 * dispatching the selected action to the item state.
 */
public abstract class ItemActionMenu extends ActionDialog implements ItemSelectListener {

    /**
     * Only editPoints reads this, passing it to setPriority; both LandmarkActionMenu constructors
     * pass -1.
     */
    protected final int position;

    protected final ItemState target;

    protected final LandmarksPlugin explorer;

    protected final OverlayRequest item;

    protected final UiContext menuContext;
    /**
     * These groups are filled by buildActions, and show adds them to the dialog only after that
     * call returns, so they are never empty because they were added too early.
     */
    protected final MenuItems clipboardGroup = new MenuItems(StringResourceIds.core_button_clipboard, 50).setFlags(IdRes.atk_framework_group_clipboard);
    protected final MenuItems editGroup = new MenuItems(StringResourceIds.core_button_edit, 100).setFlags(IdRes.atk_framework_group_edit);
    public ItemActionMenu(LandmarksPlugin explorer, OverlayRequest item, ItemState target, int position) {
        super(item.getTarget().getContext());
        this.explorer = explorer;
        this.item = item;
        this.target = target;
        this.position = position;
        menuContext = item.getTarget();

        setDefaultFlags(IdRes.atk_framework_group_default);
        setCancelButton();
    }

    public OverlayRequest getItem(){
        return item;
    }
    public MenuItems getEditGroup() {return editGroup;}

    @Override
    public void show(ItemSelectListener listener, CharSequence title) {
        // buildActions must come before addItems so the groups already hold their entries; the
        // event then fires with this menu and the target.
        buildActions(this,target);
        EventDispatcher.fireEvent(explorer.getLandmarkEvents().menuDisplayed, this, target);

        addItems(clipboardGroup);
        addItems(editGroup);

        // Passes this as the listener and the item's label as the title, so the caller's listener
        // and title arguments are not used.
        super.show(this, target.getDisplayLabel());
    }

    @Override
    public void onItemSelected_UIT(ActionDialog dialog, ListItem item, int position) {
        handleAction(target, position);
    }

    /**
     * Here position is the chosen entry's string resource id, not a list index. An id that matches
     * no branch only clears the style. Example: picking Delete calls deleteItem, which only opens
     * a confirmation; the item's callback runs later, through DeleteAction.
     */
    protected void handleAction(ItemState target, int position) {
        if(position == StringResourceIds.core_button_browse)
            target.onPress(item);
        else if(position == StringResourceIds.core_button_jump_to)
            target.onSelect(item);
        else if(position == StringResourceIds.core_button_details)
            target.activate(item);
        else if(position == StringResourceIds.core_button_display)
            target.onDoubleTap(item);
        else if(position == StringResourceIds.landmarks_context_menu_profile)
            target.onDeselect(item);
        else if(position == StringResourceIds.core_button_import)
            target.setEnabled(item, true);
        else if(position == StringResourceIds.core_button_open_url)
            target.onDrag(item);
        else if(position == StringResourceIds.core_button_open_with)
            target.onLayout(item);
        else if(position == StringResourceIds.core_button_share)
            target.onDrop(item);
        else if(position == StringResourceIds.core_button_copy)
            target.onBlur(item);
        else if(position == StringResourceIds.core_button_cut)
            target.onRelease(item);
        else if(position == StringResourceIds.core_button_edit_details)
            target.onHover(item);
        else if(position == StringResourceIds.core_button_rename)
            target.onScroll(item);
        else if(position == StringResourceIds.landmarks_context_menu_edit_profile)
            target.onLongPress(item);
        else if(position == StringResourceIds.landmarks_context_menu_edit_points)
            editPoints(target);
        else if(position == StringResourceIds.landmarks_context_menu_split_points)
            splitPoints(target);
        else if(position == StringResourceIds.core_button_export_as)
            exportAs(target);
        else if(position == StringResourceIds.core_button_edit_color)
            editColor(target);
        else if(position == StringResourceIds.core_button_delete)
            deleteItem(target);

        // This runs after every branch, including unmatched ids and actions such as editColor and
        // deleteItem that only open a dialog.
        item.clearPrimaryStyle();
    }

    protected void editPoints(ItemState target){
        // Passes this menu's position field, not the selected entry.
        target.setPriority(item, position);
    }
    protected void splitPoints(ItemState target){
        target.onZoom(item);
    }
    protected void exportAs(ItemState target){
        target.onFocus(item);
    }

    protected void editColor(ItemState target) {
        // The picker gets target.getZOrder() as its value; the picked color returns through
        // ColorChangeListener to renameItem.
        ColorPickerDialog dialog = new ColorPickerDialog(context, new ColorChangeListener(this,target), StringResourceIds.core_button_edit_color, target.getZOrder());
        dialog.show();
    }

    protected void renameItem(ItemState target, String color) {
        // The picked color string becomes the target's label through setLabel.
        target.setLabel(item, color);
    }

    protected void deleteItem(ItemState target) {
        DeleteAction task = new DeleteAction(this,this,target);
        // The dialog is titled with the item's label; DeleteAction calls openDefault when it runs.
        Dialogs.confirmDeleteNamed(menuContext, task, target.getDisplayLabel());
    }
    protected void openDefault(ItemState target) {
        // ProfileActionMenu overrides this so that it also steps back in the explorer or refreshes
        // it.
        target.onLeave(item);
    }

    /**
     * Implementations add entries to the dialog or to clipboardGroup and editGroup, depending on
     * the target's flags.
     */
    protected abstract void buildActions(ActionDialog dialog, ItemState target);
}
