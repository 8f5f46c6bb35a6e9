/*
 * A side panel where the user picks areas to download. It holds a list of AreaCellView rows backed
 * by AreaListAdapter over the shared areas list, an AreaScaleSlider beneath for zoom and start,
 * and help and settings buttons. dispose opens the panel and starts a background
 * SizeEstimatorTask. That task updates each area's size status, then calls refresh so the cells
 * re-read their descriptions on the main thread.
 */
package app.landmarks;

import android.widget.LinearLayout;

import java.util.ArrayList;

public class AreaDownloaderScreen extends PlaceListSideView implements Disposable {

    private final AreaDownloadCreator controller;
    private final AreaDownloaderState state;
    final ArrayList areas;

    public AreaDownloaderScreen(MapScreenController owner, AreaDownloadCreator controller,
                                AreaDownloaderState state, ArrayList areas) {
        super(owner);

        this.controller = controller;
        this.state = state;
        this.areas = areas;

        setContent_UIT(null);

        Services.getRegistry().setPadding(listView, 0, 4, 0, 0);
        LinearLayout layout = Services.getRegistry().createLinearLayout(viewContext.getContext(), 1);
        layout.setBackgroundColor(Services.getSettings().backgroundColor);

        // The list takes the remaining height, and the slider row sits below it at full width.
        layout.addView(listView, LayoutRules.weightedHeight);
        layout.addView(new AreaScaleSlider(viewContext.getContext(), viewContext.getHaptics(), owner, controller, state),
                LayoutRules.fillWidth);
        setContent_UIT(layout);

        setTitle(StringResourceIds.maps_submenu_area_downloader);
        setIcon(DrawableRes.app_action_maps_storearea_24);

        ActionButton onlineHelp = new ActionButton(getContext(),
                DrawableRes.app_action_help_online_24, StringResourceIds.core_button_online_help,this);
        addStartButton(onlineHelp);

        ActionButton settingsButton = new ActionButton(getContext(),
                DrawableRes.app_action_settings_24, StringResourceIds.core_button_settings,this);
        addStartButton(settingsButton);
    }

    /**
     * Opens the panel rather than releasing it. Navigation returns to root first, then the panel
     * opens, and size estimation starts only after that.
     */
    @Override
    public void dispose() {
        navigateToRoot();

        onOpen();
        startSizeEstimation();
    }

    @Override
    protected CellBuilder createCellBuilder() {
        return new AreaCellAdapter(viewContext.getContext(), owner.getMapNavigation());
    }

    private AreaCellAdapter getAdapter() {
        return (AreaCellAdapter)cellBuilder;
    }

    @Override
    public void onRemoved() {
        super.onRemoved();

        // Tells the creator the picker was closed.
        controller.dismissCreation();
    }

    private void startSizeEstimation() {
        Tasks.runInThread("AreaDownloaderSizeEstimator", new SizeEstimatorTask(this, this));
    }

    @Override
    protected void onPlaceSelected(PlaceNavigator placeNavigator, Place pickerAdapter) {
        // Each selection pushes a new adapter over the same areas list, so selections live in the
        // AreaItem2 objects rather than in any adapter.
        placeNavigator.add(new AreaListAdapter(cellBuilder, owner.getMapNavigation(), areas));
    }

    /**
     * Callable from any thread. Off the main thread, the cell update is posted as a
     * RefreshCellsTask because views must be touched on the main thread.
     */
    public void refresh() {
        if (ThreadUtils.isMainThread()) {
            refreshCells();
        }
        else {
            RefreshCellsTask task = new RefreshCellsTask(this, this);
            viewContext.dispatch(task);
        }
    }

    /**
     * Updates every cell the adapter has ever created through dismiss.
     */
    public void refreshCells() {
        ArrayList cells = getAdapter().getCells();

        for (int i = 0, count = cells.size(); i < count; ++i) {
            AreaCellView cell = (AreaCellView)cells.get(i);
            cell.dismiss();
        }
    }

    // Events
    @Override
    public void onClick_UIT(Object sender, int msg) {
        try {
            // The action buttons report their icon resource as the command, so the icon ids tell
            // which was pressed. Any failure is logged rather than thrown out of the click
            // handler.
            if (msg == DrawableRes.app_action_help_online_24) {
                IntentHelper.openUrl(viewContext.getContext(), HelpUrls.getStoreAreaHelpUri());
            }

            else if (msg == DrawableRes.app_action_settings_24) {
                AreaSettingsDialog dlg = new AreaSettingsDialog(getContext(), state);
                dlg.show();
            }

            else {
                super.onClick_UIT(sender, msg);
            }
        }
        catch (Throwable ex) {
            AppLog.logSilentException(this, ex, "onClick");
        }
    }
}
