/*
 * Keeps a list of toolbar menu entries (close, help, filter and search) and re-adds them to the
 * menu each time the host fires createMenuEvent, so the list, not the Menu, holds the items
 * between rebuilds. A selected menu item is matched back to an entry through its id, which is the
 * entry's titleRes. Once a search item exists, back presses and the search key collapse or expand
 * its SearchView, and expanding it hides the other entries until it collapses. close detaches
 * every listener the constructor and addSearchItem attached.
 */
package app.landmarks;

import android.support.v4.view.MenuItemCompat;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.SearchView;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.Iterator;

public class FilterMenuController implements Closeable2, ToolbarMenuHandler, MenuItemCompat.OnActionExpandListener, ActionHandler, EventListener {
    private final ContentEventsHandler contentEvents;
    /**
     * Set on each createMenuEvent. While it is null, refreshMenu skips the rebuild and only
     * invalidates the host.
     */
    private Menu menu = null;
    private final ToolbarContainer host;
    /**
     * Holds the latest search item added. A non-null value also means the back and keyDown
     * listeners are attached, and close relies on that.
     */
    private SearchActionItem searchItem = null;
    /**
     * Holds ToggleMenuItem entries in insertion order. updateItems and onEvent cast every element,
     * and the menu is rebuilt in this order.
     */
    private final ArrayList items = new ArrayList();
    private final MenuEventsHandler menuEvents;

    public FilterMenuController(ToolbarContainer host) {
        this.host = host;
        this.menuEvents = host.getMenuEventsHandler();
        this.menuEvents.createMenuEvent.addListener(this);
        this.menuEvents.itemSelectedEvent.addListener(this);
        this.contentEvents = host.getContentViewEventsHandler();
    }

    @Override
    public void close() {
        this.menuEvents.createMenuEvent.removeListener(this);
        this.menuEvents.itemSelectedEvent.removeListener(this);
        if (this.searchItem != null) {
            this.contentEvents.back.removeListener(this);
            this.contentEvents.keyDown.removeListener(this);
        }
    }

    private void refreshMenu() {
        Menu menu = this.menu;
        if (menu != null) {
            menu.clear();
            // Clearing the menu and firing createMenuEvent again makes onEvent, and any other
            // listener of that event, add its items back to the emptied menu.
            EventDispatcher.fireEvent(this.menuEvents.createMenuEvent, menu);
            ActivityCompat.invalidateOptionsMenu(this.host.getActivity().getActivity());
        }
        this.host.invalidate();
    }

    @Override
    public ToggleStateListener addCloseButton(ClickListener listener) {
        // The 2 ends up as the show-as-action value, meaning always shown as an action. Help below
        // passes 0, meaning never, so it sits in the overflow.
        return addItem(ResourceIds.core_button_close, IconIds.app_action_close_24, 2, listener);
    }

    @Override
    public ToggleStateListener addHelpButton(ClickListener listener) {
        return addItem(ResourceIds.core_button_online_help, IconIds.app_action_help_online_24, 0, listener);
    }

    @Override
    public ToggleStateListener addSearchItem(int titleRes, int flags, QueryTextListener searchListener) {
        // Here flags becomes the label, and 8 is the show-as-action value that lets the item
        // collapse its action view. No refresh happens, so the item appears from the next
        // createMenuEvent.
        this.searchItem = new SearchActionItem(titleRes, titleRes, flags, 8, null, searchListener);
        this.items.add(this.searchItem);
        // These listeners are added only here, so back presses and key events are not seen until a
        // search item exists.
        this.contentEvents.back.addListener(this, 20);
        this.contentEvents.keyDown.addListener(this, 50);
        return this.searchItem;
    }

    @Override
    public ToggleStateListener addFilterItem(int titleRes, int flags, ClickListener listener) {
        ToggleStateListener item = addItem(titleRes, flags, 2, listener);
        // Filter items reach a live menu at once, while close, help and search items wait for the
        // next menu creation.
        refreshMenu();
        return item;
    }

    @Override
    public ToggleStateListener removeItem(ToggleStateListener menuItem) {
        this.items.remove(menuItem);
        refreshMenu();
        return null;
    }

    /**
     * By the ToggleMenuItem constructor order, titleRes serves as both id and order, extraRes
     * becomes labelRes (the title given to Menu.add), and flags becomes extraRes (the
     * show-as-action value).
     */
    private ToggleStateListener addItem(int titleRes, int extraRes, int flags, ClickListener listener) {
        ToggleStateListener item = new ToggleMenuItem(titleRes, titleRes, extraRes, flags, listener);
        this.items.add(item);
        return item;
    }

    @Override
    public void setFilterActive(boolean params) {
        // With true, any expanded action view is collapsed and every bound entry is hidden. With
        // false, they are all shown again.
        updateItems(params, new int[0]);
    }

    /**
     * Entries whose titleRes is in dontUpdate are left alone, and entries not yet bound to a
     * MenuItem are not hidden. All collapsing happens in a first pass, before any entry is hidden.
     */
    protected void updateItems(boolean containsFromRes, int[] dontUpdate) {
        Iterator it;
        ToggleMenuItem item;
        if (containsFromRes) {
            it = this.items.iterator();
            while (it.hasNext()) {
                item = (ToggleMenuItem) it.next();
                if (!isFiltered(item, dontUpdate)) {
                    MenuItem menuItem = item.getMenuItem();
                    if (menuItem != null && MenuItemCompat.isActionViewExpanded(menuItem)) {
                        MenuItemCompat.collapseActionView(menuItem);
                    }
                }
            }
        }
        it = this.items.iterator();
        while (it.hasNext()) {
            item = (ToggleMenuItem) it.next();
            if (!isFiltered(item, dontUpdate) && item.getMenuItem() != null) {
                item.setHidden(containsFromRes);
            }
        }
    }

    /**
     * This is a linear scan over filter, so an empty array excludes nothing.
     */
    protected boolean isFiltered(ToggleMenuItem item, int[] filter) {
        int length = filter.length;
        int i = 0;
        boolean z = false;
        while (i < length) {
            if (item.titleRes == filter[i]) {
                z = true;
            }
            i++;
        }
        return z;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        boolean z = true;
        try {
            // While the search view is open, this hides every entry except those with the filter
            // id. Returning true lets the expand proceed even if the update throws.
            updateItems(z, new int[]{ResourceIds.core_button_filter});
        } catch (Throwable e) {
            AppLog.logSilentException(this, e, "onMenuItemActionExpand");
        }
        return z;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        boolean z = true;
        try {
            // This shows the same entries again when the search view closes.
            updateItems(false, new int[]{ResourceIds.core_button_filter});
        } catch (Throwable e) {
            AppLog.logSilentException(this, e, "onMenuItemActionCollapse");
        }
        return z;
    }

    @Override
    public void onEvent(EventSource2 eventObject, EventArgs eventArgs) {
        if (eventObject == this.menuEvents.createMenuEvent) {
            this.menu = (Menu) eventArgs.getValue();
            if (this.items.size() > 0) {
                Iterator it = this.items.iterator();
                while (it.hasNext()) {
                    ToggleMenuItem item = (ToggleMenuItem) it.next();
                    // Menu.add gets group 0, titleRes as the id, flags as the order and labelRes
                    // as the title. bindMenuItem ties the resulting MenuItem to the entry for
                    // later hide and collapse calls.
                    MenuItem menuItem = item.bindMenuItem(this.menu.add(0, item.titleRes, item.flags, item.labelRes));
                    MenuItemCompat.setShowAsAction(menuItem, item.extraRes);
                    if (item instanceof SearchActionItem) {
                        SearchActionItem searchItem = (SearchActionItem) item;
                        // A new SearchView is created on every menu rebuild, replacing the one the
                        // search item held before.
                        SearchView searchView = searchItem.setSearchView(new SearchView(this.host.getContext()));
                        searchView.setOnQueryTextListener(searchItem);
                        MenuItemCompat.setActionView(menuItem, searchView);
                        MenuItemCompat.setOnActionExpandListener(menuItem, this);
                    }
                }
            }
        }
    }

    @Override
    public boolean handle(EventSource2 source, EventArgs eventArgs) {
        if (source == this.contentEvents.back) {
            // A back press is consumed only when it actually collapses an expanded search view.
            return this.searchItem != null ? this.searchItem.applyIcon() : false;
        } else {
            if (source == this.contentEvents.keyDown) {
                if (this.searchItem != null) {
                    // The search key expands a collapsed search view and is consumed only then.
                    return eventArgs.getValue(KeyEvent.class).getKeyCode() == KeyEvent.KEYCODE_SEARCH ? this.searchItem.applyVisibility() : false;
                } else {
                    return false;
                }
            } else if (source != this.menuEvents.itemSelectedEvent || this.items.size() <= 0) {
                return false;
            } else {
                MenuItem menuItem = (MenuItem) eventArgs.getValue();
                Iterator it = this.items.iterator();
                while (it.hasNext()) {
                    ToggleMenuItem menuItem2 = (ToggleMenuItem) it.next();
                    // Ids are titleRes values, so the first entry with a matching titleRes wins.
                    // The selection counts as handled even when that entry has no click host.
                    if (menuItem.getItemId() == menuItem2.titleRes) {
                        if (menuItem2.host != null) {
                            menuItem2.host.onClick_UIT(menuItem2, menuItem2.titleRes);
                        }
                        return true;
                    }
                }
                // Ids that match no entry are left for other listeners.
                return false;
            }
        }
    }
}
