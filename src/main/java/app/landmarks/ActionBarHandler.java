/*
 * Connects toolbar items to an Explorer and to its place-change events. The constructor subscribes
 * to afterPlaceChanged, and only close removes that subscription; ExplorerListView creates one
 * handler per list and closes it in destroy. The builder methods create items through
 * ToolbarMenuHandler and keep the action and search items, so onEvent can enable or disable them
 * when a new Place arrives. Items created with this handler as listener report their clicks to
 * onClick_UIT.
 */
package app.landmarks;

public class ActionBarHandler implements ClickListener, Closeable2, EventListener {
    private final Explorer content;
    private final ToolbarMenuHandler toolbarMenu;
    private final PlaceEvents dataSource;
    private ToggleStateListener actionButton = null;
    private ToggleStateListener searchButton = null;

    //-----------------------
    // constructor
    //-----------------------

    public ActionBarHandler(Explorer content, ToolbarMenuHandler toolbarMenu) {
        this.content = content;
        this.toolbarMenu = toolbarMenu;
        dataSource = content.getContent().getEvents();
        dataSource.afterPlaceChanged.addListener(this, 50);
    }

    //-----------------------
    // public destructor
    //-----------------------

    @Override
    public void close() {
        dataSource.afterPlaceChanged.removeListener(this);
    }

    //-----------------------
    // public members
    //-----------------------

    public void setHidden(boolean value) {
        // Forwards the flag as the menu's filter-active state; ExplorerListView calls this while
        // the drawer opens or closes.
        toolbarMenu.setFilterActive(value);
    }

    //-----------------------
    // listener builders
    //-----------------------

    // Close menu button
    public ToggleStateListener createCloseButton() {
        return this.toolbarMenu.addCloseButton(this);
    }

    // Action menu button
    public ToggleStateListener createActionButton() {
        actionButton = this.toolbarMenu.addHelpButton(this);
        return actionButton;
    }

    // Records filter button
    public ToggleStateListener createSearchButton(ClickListener onClick) {
        // Replaces any item kept earlier by this method or addSearchAction, so only the latest one
        // follows place changes.
        searchButton = toolbarMenu.addFilterItem(StringResources.core_button_filter, DrawableIds.app_action_search_24, onClick);
        return searchButton;
    }

    //-----------------------
    // toolbar handler
    //-----------------------

    @Override
    public void onClick_UIT(Object sender, int itemId) {
        // Dispatches on the item id: the close id refreshes the explorer, the online help id calls
        // onCreate, and any other id is ignored.
        if (itemId == StringResources.core_button_close) {
            content.refresh();
        } else if (itemId == StringResources.core_button_online_help) {
            content.onCreate();
        }
    }

    //----------------------------
    // event handlers
    // place changed
    //----------------------------

    @Override
    public void onEvent(EventSource2 source, EventArgs args) {
        if (source == dataSource.afterPlaceChanged) {
            // This local Place shadows the PlaceEvents field of the same name for the rest of
            // the block.
            Place dataSource = (Place) args.getValue();

            // Each item is skipped until its builder has run; the search item follows isDirty and
            // the action item isRefreshing of the new place.
            if (searchButton != null) {
                searchButton.setEnabled(
                        dataSource.isDirty());
            }

            if (actionButton != null) {
                actionButton.setEnabled(
                        dataSource.isRefreshing());
            }
        }
    }

    // Search item: the typed text goes to the listener set with setListener
    private QueryTextListener queryListener = null;

    public void setListener(QueryTextListener listener) {
        queryListener = listener;
    }

    public ToggleStateListener addSearchAction() {
        // The listener is read now, so setListener must run first; a later setListener does not
        // reach an item already added.
        searchButton = toolbarMenu.addSearchItem(StringResources.core_button_search, DrawableIds.app_action_search_24, queryListener);
        return searchButton;
    }
}
