/*
 * Coordinates a SearchView action item with FilterMenuController. applyIcon collapses the item if
 * its view is expanded, and applyVisibility expands it if it is collapsed. Each returns true only
 * when it changed the state, so back and search key events are consumed only then.
 */
package app.landmarks;

import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;

/**
 * Menu item that holds a SearchView. Query text, typed or submitted, goes to the same
 * QueryTextListener.
 */
public class SearchActionItem extends ToggleMenuItem implements SearchView.OnQueryTextListener {
    private final QueryTextListener queryListener;
    private SearchView searchView = null;

    public SearchActionItem(int titleRes, int flags, int labelRes, int extraRes, ClickListener hostCallback, QueryTextListener queryListener) {
        super(titleRes, flags, labelRes, extraRes, hostCallback);
        this.queryListener = queryListener;
    }

    /**
     * Called on each menu rebuild with a fresh SearchView. Until the first call, both apply
     * methods return false.
     */
    public SearchView setSearchView(SearchView searchView) {
        this.searchView = searchView;
        return searchView;
    }

    public boolean applyIcon() {
        if (this.searchView == null || !MenuItemCompat.isActionViewExpanded(this.menuItem)) {
            return false;
        }
        MenuItemCompat.collapseActionView(this.menuItem);
        return true;
    }

    public boolean applyVisibility() {
        if (this.searchView == null || MenuItemCompat.isActionViewExpanded(this.menuItem)) {
            return false;
        }
        MenuItemCompat.expandActionView(this.menuItem);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String text) {
        // The listener's result goes back to SearchView, where true marks the query as handled.
        return this.queryListener.onQueryText(text);
    }

    @Override
    public boolean onQueryTextChange(String text) {
        return this.queryListener.onQueryText(text);
    }
}
