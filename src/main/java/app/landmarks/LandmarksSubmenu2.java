package app.landmarks;

import android.view.View;

import java.util.ArrayList;

/**
 * Side view that lists the displayed landmarks at its root and one group per nested place. It
 * rebuilds whenever the canvas state, the landmark set, the displayed set or the waypoint target
 * changes.
 */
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
        this.waypointEvents = model.getTargetManager().getEvents();
        this.eventBus = model.getMapView().getCanvasView().getEvents();

        setDisplayConfig(DisplayConfig.createVerticalSplit(0.50f, 0.45f));
        setIcon(DrawableRes.app_action_list_24);
        setTitle(StringResourceIds.landmarks_submenu_displayed_landmarks);

        // Both actions use this view as their click listener. onClick_UIT tells them apart by
        // their drawable ids, so these ids must match the branches there.
        addAction(new ActionButton(getContext(), DrawableRes.app_action_landmarks_browse_24, StringResourceIds.landmarks_submenu_browse, this));
        addAction(new ActionButton(getContext(), DrawableRes.app_action_list_clear_24,
                ResourceStrings.getAllOf(StringResourceIds.core_button_undisplay), this));

        // The first build runs last, after every field it reads has been assigned.
        rebuild();
    }

    public SortOrder getSorter() {
        return sorter;
    }

    @Override
    protected CellBuilder createCellBuilder() {
        return new MarkerCellFactory(host.getActivity());
    }

    @Override
    public View onCreateView() {
        // add listeners
        eventBus.stateChanged.addListener(this);
        locationSource.displayedChanged.addListener(this);
        LandmarkNotifier.getInstance().landmarksChanged.addListener(this);
        waypointEvents.afterTargetChanged.addListener(this);
        return super.onCreateView();
    }

    @Override
    public void onClose(boolean restoring) {
        super.onClose(restoring);
        
        // remove listeners
        eventBus.stateChanged.removeListener(this);
        locationSource.displayedChanged.removeListener(this);
        LandmarkNotifier.getInstance().landmarksChanged.removeListener(this);
        waypointEvents.afterTargetChanged.removeListener(this);

        // A restoring close keeps resources so the view can be shown again; only a real close
        // releases them.
        if (!restoring) {
            release();
        }
    }

    public void showGroup(DataSource dataSource) {
        // The new place is nested under whatever place is current, so its path and back step lead
        // there.
        PlaceMenuItem item = new PlaceMenuItem(dataSource, placeManager.getCurrentPlace());
        openPlace(item);
    }

    private void addDisplayedCell(PlaceNavigator holder) {
        ArrayList markers = model.getMenus().getDisplayedItems();

        // With nothing displayed, the root gets no cell at all, not an empty one.
        if (markers.size() > 0) {
            final PlaceItemList itemList = PlaceItemList.fromItems(model, markers, ResourceStrings.getString(StringResourceIds.landmarks_submenu_title));
            holder.addCell(new DisplayedLandmarkCell(host, model, this, itemList, sorter));
        }
    }

    private void addGroupCell(PlaceNavigator holder, PlaceMenuItem menu) {
        final DataSource dataSource = (DataSource) menu.getContent();

        // A null or empty data source adds no cell. Marker sources get a selectable cell,
        // everything else a plain list cell.
        if (dataSource != null && dataSource.getItemCount() > 0) {
            if (dataSource instanceof Marker) {
                holder.addCell(new SelectableLandmarkCell(host, model, this, dataSource, sorter));
            } else {
                holder.addCell(new MarkerListCell(host, model, this, dataSource, sorter));
            }
        }
    }

    @Override
    protected void populatePlace(PlaceNavigator holder, Place descriptor) {
        // At the root the back button closes the whole side view. Inside a group it steps back one
        // place through MenuCloseListener.
        if (descriptor instanceof RootPlace2) {
            addDisplayedCell(holder);

            backButton.setIcon(DrawableRes.app_action_close_24);
            backButton.setText(StringResourceIds.core_button_close);
            backButton.setClickListener(this);
        } else if (descriptor instanceof PlaceMenuItem) {
            addGroupCell(holder, (PlaceMenuItem) descriptor);

            final MenuCloseListener closeListener = new MenuCloseListener(this);

            backButton.setIcons(DrawableRes.app_action_close_24,
                    DrawableUtils.toIcon(DrawableUtils.rotate(DrawableRes.app_action_move_up_24, -90.0F)));
            backButton.setText(StringResourceIds.core_button_exit);
            backButton.setClickListener(closeListener);
        }
    }

    /**
     * Called from UndisplayConfirmListener2 once the user confirms.
     */
    final void undisplayAll() {
        model.getMenus().undisplayAll();
        rebuild();
    }

    @Override
    public void onClick_UIT(Object v, final int id) {
        try {
            if (id == DrawableRes.app_action_landmarks_browse_24) {
                model.getSelector().onExplorerLifecycleSync();
            } else if (id == DrawableRes.app_action_list_clear_24) {
                // Undisplaying everything needs confirmation. The change happens only in
                // UndisplayConfirmListener2.
                final UndisplayConfirmListener2 listener = new UndisplayConfirmListener2(this, this);
                Dialogs.showConfirmDialog(host,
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
        if (event == eventBus.stateChanged
            || event == LandmarkNotifier.getInstance().landmarksChanged
            || event == locationSource.displayedChanged
            || event == waypointEvents.afterTargetChanged) {
            // A rebuild is scheduled rather than run inside the event callback.
            scheduleRebuild();
        } else {
            super.onEvent(event, args);
        }
    }
}
