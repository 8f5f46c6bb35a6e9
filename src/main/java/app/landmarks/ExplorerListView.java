/*
 * ListView that shows an Explorer's content through an ExplorerAdapter and owns the list's toolbar
 * hooks. The constructor builds the adapter, its empty view and an ActionBarHandler that
 * subscribes to place changes, while bindActionBar adds a ListSelectionBinder on demand. The
 * drawer drives setActionItemsTemporaryHidden_UIT and updateActionBar, and destroy must run to
 * close both listeners before the view is discarded.
 */
package app.landmarks;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

public class ExplorerListView extends ListView implements ClipboardListener {
    protected final UiContext activity;
    protected final ExplorerDrawer drawer;
    protected final Explorer content;
    protected final ExplorerAdapter listAdapter;
    protected final ActionBarHandler actionBarHandler;
    protected CellBuilder cellBuilder;

    // Binds the list's action button; created on demand.

    protected ListSelectionBinder actionBarBinder = null;

    //---------------------------
    // constructor
    //---------------------------

    public ExplorerListView(ExplorerDrawer drawer, Explorer content, CellBuilder builder) {
        super(content.getActivity().getContext());

        AppLog.debugConstructor(this);

        this.drawer = drawer;
        this.content = content;
        activity = content.getActivity();
        cellBuilder = builder;
        // Creating the handler registers it for place changes at once; destroy closes it.
        actionBarHandler = new ActionBarHandler(content, drawer.getToolbarMenuHandler());

        FrameLayout emptyElement = Services.getRegistry().wrapInFrameWithGravity(
                (View) Services.getRegistry().createTextView(
                activity.getContext(),
                ResourceStrings.getString(StringResources.core_explorer_cell_empty)), 20, Gravity.CENTER);

        listAdapter = new ExplorerAdapter(activity, content.getContent(), builder.getViewTypeCount());
        listAdapter.setEmptyView(emptyElement);

        // Explorer list...
        setBackgroundColor(Services.getSettings().backgroundColor);
        setCacheColorHint(Services.getSettings().backgroundColor);
        setFooterDividersEnabled(false);
        setHeaderDividersEnabled(false);
        setFastScrollEnabled(true);
        setDivider(null);
        setAdapter(listAdapter);
        // The adapter itself handles both item clicks and long clicks.
        setOnItemClickListener(listAdapter);
        setOnItemLongClickListener(listAdapter);
    }

    //---------------------------
    // public members
    //---------------------------

    // Syncs the action button with the current box.
    @Override
    public void updateActionBar() {
        // Does nothing until bindActionBar has created the binder; visibility then follows whether
        // the current box is navigable.
        if (actionBarBinder != null) {
            actionBarBinder.dispose();
            actionBarBinder.setVisibleFlag(content.getCurrentBox().isNavigable());
        }
    }

    @Override
    public void destroy() {
        AppLog.debugDestructor(this);

        // Releases place-change listeners.
        actionBarHandler.close();

        // Releases action bar listeners
        if (actionBarBinder != null) {
            actionBarBinder.close();
        }

        ViewUtils.destroyChildren(this, false);
    }

    public void bindActionBar(int buttonType) {
        // Creates the binder only once; later calls, even with another button type, keep the first
        // one.
        if (actionBarBinder == null) {
            actionBarBinder = new ListSelectionBinder(content, this, drawer, buttonType);
        }
    }

    public void setCellBuilder(CellBuilder value) {
        // Null is rejected here; the adapter's view type count was already fixed from the builder
        // passed to the constructor.
        if (value == null) {
            throw new NullPointerException("cell builder cannot be null!");
        }
        cellBuilder = value;
    }

    public void refresh() {
        drawer.refresh();
    }

    public void refreshAdapter() {
        listAdapter.notifyDataSetChanged();
    }

    //---------------------------
    // public properties
    //---------------------------

    public ListView getListView() {
        return this;
    }

    public CellBuilder getCellBuilder() {
        return cellBuilder;
    }

    public ActionBarHandler getActionBarHandler() {
        return actionBarHandler;
    }

    //---------------------------
    // explorer call-back hooks
    //---------------------------

    public void setActionItemsTemporaryHidden_UIT(boolean value) {
        // Both the toolbar handler and, if bound, the action binder receive the flag;
        // ExplorerDrawer passes true while the drawer is open.
        actionBarHandler.setHidden(value);
        if (actionBarBinder != null) {
            actionBarBinder.setHiddenFlag(value);
        }
    }

    //---------------------------
    // list selection state
    //---------------------------

    public int getListSelection_UIT() {
        // Saves and restores only the first visible position, not the pixel offset within that
        // row.
        return getFirstVisiblePosition();
    }

    public void setListSelection_UIT(int state) {
        setSelection(state);
    }
}
