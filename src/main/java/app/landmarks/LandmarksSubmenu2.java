/*
 * Side view listing the landmarks on display, with browse and clear buttons at its start. The root
 * place shows one cell with all displayed landmarks, and each PlaceMenuItem place shows one cell
 * for its data source. onPlaceSelected builds these cells and rewires the close button: at the
 * root its clicks come back to onClick_UIT, and inside a group they go up one level. While the
 * content view is out, display flag changes, display changes, landmark edits and target changes
 * schedule a refresh. Clearing first asks for confirmation in a dialog whose positive button calls
 * undisplayAll.
 */
package app.landmarks;

import android.view.View;

import java.util.ArrayList;

public class LandmarksSubmenu2 extends PlaceListSideView implements EventListener {
    private final LandmarksPlugin model;
    private final SortOrder sorter;
    private final LandmarkEvents2 locationSource;
    private final WaypointEvents waypointEvents;
    private final MapEvents eventBus;

    public LandmarksSubmenu2(MapScreenController screen, LandmarksPlugin model, SortOrder sorter) {
        super(screen);
        
        this.model = model;
        this.sorter = sorter;
        this.locationSource = model.getMenus().getEvents();
        this.waypointEvents = model.getSideView().getEvents();
        this.eventBus = model.getMapView().getMapNavigation().getListeners();

        setDisplayConfig(DisplayConfig.createVerticalSplit(0.50f, 0.45f));
        setIcon(DrawableRes.app_action_list_24);
        setTitle(StringResourceIds.landmarks_submenu_displayed_landmarks);

        // The drawable resource id doubles as the button's click id; onClick_UIT tells the buttons
        // apart by these same ids.
        addStartButton(new ActionButton(getContext(), DrawableRes.app_action_landmarks_browse_24, StringResourceIds.landmarks_submenu_browse, this));
        addStartButton(new ActionButton(getContext(), DrawableRes.app_action_list_clear_24,
                ResourceStrings.getAllOf(StringResourceIds.core_button_undisplay), this));

        navigateToRoot();
    }

    public SortOrder getSorter() {
        return sorter;
    }

    @Override
    protected CellBuilder createCellBuilder() {
        return new MarkerCellFactory(viewContext.getActivity());
    }

    @Override
    public View getContentView() {
        // add listeners
        eventBus.displayFlagsChanged.addListener(this);
        // Listeners are added each time the content view is requested and removed in setActive;
        // all four lead to scheduleRefresh in onEvent.
        locationSource.displayChanged.addListener(this);
        LandmarkNotifier.getEvents().afterModified.addListener(this);
        waypointEvents.afterTargetChanged.addListener(this);
        return super.getContentView();
    }

    @Override
    public void setActive(boolean active) {
        super.setActive(active);
        
        // remove listeners
        eventBus.displayFlagsChanged.removeListener(this);
        // These are removed whatever the value of active, so refreshes stop as soon as the view is
        // covered or closed.
        locationSource.displayChanged.removeListener(this);
        LandmarkNotifier.getEvents().afterModified.removeListener(this);
        waypointEvents.afterTargetChanged.removeListener(this);

        // A covered view (false) keeps its resources so it can be shown again; a real close
        // (true) is followed by onRemoved, whose finish releases them.
    }

    /**
     * Navigates into a child place below the current one, for which onPlaceSelected adds the data
     * source's cell.
     */
    public void showGroup(ExplorerDataSource dataSource) {
        navigate(new PlaceMenuItem(dataSource, placeManager.getPlace()));
    }

    private void addDisplayedCell(PlaceNavigator holder) {
        // With no displayed decorators, no displayed-landmarks cell is added.
        ArrayList markers = model.getMenus().getDecorators();

        if (markers.size() > 0) {
            final PlaceItemList itemList = PlaceItemList.fromItems(model, markers, ResourceStrings.getString(StringResourceIds.landmarks_submenu_title));
            holder.add(new DisplayedLandmarkCell(viewContext, model, this, itemList, sorter));
        }
    }

    private void addGroupCell(PlaceNavigator holder, PlaceMenuItem menu) {
        // The payload is the data source given to showGroup; a null or empty source adds no cell.
        final ExplorerDataSource dataSource = (ExplorerDataSource) menu.getPayload();

        if (dataSource != null && dataSource.getCount() > 0) {
            // Markers get a selectable cell, while any other data source gets a plain list cell.
            if (dataSource instanceof Marker) {
                holder.add(new SelectableLandmarkCell(viewContext, model, this, dataSource, sorter));
            } else {
                holder.add(new MarkerListCell(viewContext, model, this, dataSource, sorter));
            }
        }
    }

    @Override
    protected void onPlaceSelected(PlaceNavigator holder, Place descriptor) {
        // At the root, close clicks reach onClick_UIT here, which hands any id other than the two
        // start buttons to the superclass.
        if (descriptor instanceof RootPlace2) {
            addDisplayedCell(holder);

            closeButton.setIconResource(DrawableRes.app_action_close_24);
            closeButton.setTooltipResource(StringResourceIds.core_button_close);
            closeButton.setClickListener(this);
        } else if (descriptor instanceof PlaceMenuItem) {
            addGroupCell(holder, (PlaceMenuItem) descriptor);

            final MenuCloseListener closeListener = new MenuCloseListener(this);

            // The second icon is the move-up arrow rotated by -90 degrees, used for the
            // navigate-up action.
            closeButton.setIcon(DrawableRes.app_action_close_24,
                    DrawableFactory.toIcon(DrawableFactory.createRotated(DrawableRes.app_action_move_up_24, -90.0F)));
            closeButton.setTooltipResource(StringResourceIds.core_button_exit);
            closeButton.setClickListener(closeListener);
        }
    }

    /**
     * Clears every displayed landmark and returns to the root place.
     */
    final void undisplayAll() {
        model.getMenus().clear();
        navigateToRoot();
    }

    @Override
    public void onClick_UIT(Object v, final int id) {
        // Any error from a click is logged and swallowed so it cannot escape the UI callback.
        try {
            if (id == DrawableRes.app_action_landmarks_browse_24) {
                model.getSelector().onExplorerLifecycleSync();
            } else if (id == DrawableRes.app_action_list_clear_24) {
                // The listener calls undisplayAll only for the dialog's positive button.
                final UndisplayConfirmListener2 listener = new UndisplayConfirmListener2(this, this);
                Dialogs.showConfirmDialog(viewContext,
                        ResourceStrings.getAllOf(StringResourceIds.core_button_undisplay),
                        DrawableRes.app_action_list_clear_24, listener);
            } else {
                super.onClick_UIT(v, id);
            }
        } catch (Throwable e) {
            AppLog.logException(this, e, "onClick");
        }
    }

    @Override
    public void onEvent(EventSource2 event, EventArgs args) {
        if (event == eventBus.displayFlagsChanged
            || event == LandmarkNotifier.getEvents().afterModified
            || event == locationSource.displayChanged
            || event == waypointEvents.afterTargetChanged) {
            scheduleRefresh();
        } else {
            // Events other than the four refresh triggers go to the superclass.
            super.onEvent(event, args);
        }
    }
}
