/*
 * Drawer panel that hosts an Explorer's list and, optionally, a menu built from the explorer's
 * items. attachContent wires the list in and, when menu items are wanted, creates the menu builder
 * and adapter and fills them through updateDrawerContent. Opening and closing the drawer hides and
 * shows the list's action items. release drops the adapter and menu builder and finishes the
 * content, after which the update methods no longer touch the menu.
 */
package app.landmarks;

import android.view.View;

import java.util.ArrayList;

public abstract class ExplorerDrawer extends DrawerPanel implements LogoSettable {
    protected final CoreBuilder application;
    protected Explorer content = null;
    protected DrawerAdapter2 adapter = null;
    protected DrawerListView menuBuilder = null;

    public ExplorerDrawer(CoreBuilder application) {
        super(application.getUiContext());
        this.application = application;
    }

    //---------------------------
    // public members
    //---------------------------

    public UiContext getContainingActivity() { return activity; }
    public CoreBuilder getApplication() { return application; }

    public void closeDrawer() {
        closeDrawers();
    }

    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        invalidate();
    }

    public void refreshIfAttached() {
        // Only rebuilds when attachContent created an adapter, that is when menu items were
        // included.
        if (adapter != null) {
            updateDrawerContent();
        }
    }

    @Override
    public void release() {
        super.release();

        adapter = null;
        menuBuilder = null;
        content = (Explorer) Releaser.finishQuietly(content);
    }

    //---------------------------
    // drawer call-backs
    //---------------------------

    @Override
    public void onDrawerClosed(View drawer) {
        // Shows the 'action items' again once the drawer is closed...
        if (content != null) {
            content.getListView().setActionItemsTemporaryHidden_UIT(false);
        }
    }

    @Override
    public void onDrawerOpened(View drawer) {
        // Hides the 'action items' while the drawer is open...
        if (content != null) {
            content.getListView().setActionItemsTemporaryHidden_UIT(true);
        }
    }

    //---------------------------
    // content management
    //---------------------------

    public void attachContent(Explorer content, boolean includeMenuItems) {
        this.content = content;
        setIncludeMenuItems(includeMenuItems);

        if (includeMenuItems) {
            // The menu builder comes first because its view type count sizes the new adapter, and
            // the adapter must be set before updateDrawerContent fills its sections.
            menuBuilder = new DrawerListView(content.getActivity().getContext(), this);
            adapter = new DrawerAdapter2(content.getActivity(), new ViewSourceList(), menuBuilder.getViewTypeCount());
            setAdapter(adapter);
            attachListView(content.getListView());
            updateDrawerContent();
            content.getListView().updateActionBar();
        } else {
            attachListView(content.getListView());
            content.getListView().updateActionBar();
        }
    }

    public void updateDrawerContent() {
        if (adapter != null) {
            AppLog.debugValue(this, "updating drawer content...");

            final ArrayList<ViewSource> menuItems = new ArrayList<ViewSource>();

            // content.getItems() must be an ArrayList of PlaceProvider or the loop throws
            // ClassCastException; providers returning null add nothing, and the collected list
            // replaces the previous sections.
            for (final PlaceProvider parent : (ArrayList<PlaceProvider>) content.getItems()) {
                ViewSource[] sources = parent.getSources(menuBuilder);

                if (sources != null) {
                    for (ViewSource source : sources) {
                        menuItems.add(source);
                    }
                }
            }

            adapter.getSections().setSources(menuItems);
            adapter.notifyDataSetChanged();
        }
    }
}
