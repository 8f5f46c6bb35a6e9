/*
 * Profile content view: a FieldGridLayout of data fields takes 0.7 of the layout weight and a
 * SpeedChartDrawable takes the remaining 0.3. The grid calls back into createCell for each cell
 * and into onCellClicked to choose a field, and both depend on pathMode, which tracks whether the
 * route source has a target. Target changes arrive on the waypoint event bus and are posted as a
 * ProfileRefreshTask. refreshPathMode then rebuilds the grid only when the mode actually flips.
 * setSeries passes new track data to the chart.
 */
package app.landmarks;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ProfileDetailView
extends LinearLayout
implements GridActionListener,
EditableItem,
EventListener {
    /**
     * True while the route source has a target; it selects the grid key, the default cells and the
     * extra menu sections.
     */
    private boolean pathMode = false;
    private final UiContext resources;
    private final TargetManager routeSource;
    private final WaypointEvents eventBus;
    private final GeolocationManager profile;
    private final LandmarksPlugin routeModel;
    private final SpeedChartDrawable chart;
    private final FieldGridLayout editor;
    private final ProgressDataHandler pathState;
    /**
     * Default cell types by row and column for the no-target layout; -1 is the value the field
     * menu offers as none.
     */
    private final int[][] defaultRows = new int[][]{{-1, -1, -1}};
    /**
     * Defaults with a target: progress done, then the ETE-ETA field, then none.
     */
    private final int[][] landmarkRows = new int[][]{{ProgressDoneMetric.PROGRESS_DONE_TYPE, EteEtaMetric.ETE_ETA_TYPE, -1}};
    /**
     * Read once when the class loads; when false, field titles are hidden outside edit mode.
     */
    private static final boolean SHOW_DATA_TITLES = AppEnvironment.registry.getBoolean("navigation.profile.display_data_titles", false);

    public ProfileDetailView(Context context, CoreBuilder core, NavigationManager manager, boolean edit) {
        super(context);
        this.resources = core.getUiContext();
        this.profile = manager.getDashboard();
        this.routeModel = manager.getGeolocation();
        this.routeSource = this.routeModel.getSideView();
        this.eventBus = this.routeSource.getEvents();
        this.pathState = this.routeSource.getLocator();
        Services.getRegistry().setVerticalLayout(this, 1);
        this.chart = new SpeedChartDrawable(this.resources.getContext());
        int[] contentCols = new int[]{FieldGridLayout.SINGLE_LINE_COLS};
        // The grid calls back into this view, and those callbacks read pathState, profile and
        // routeModel, so all of them are set before this point.
        this.editor = new FieldGridLayout(core, this, contentCols);
        this.editor.setEditMode_UIT(edit);
        this.addView(this.editor, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.7f));
        Context chartContext = this.resources.getContext();
        ImageView chartView = Services.getRegistry().newPlainImage(chartContext, this.chart);
        View chartProxy = Services.getRegistry().detachAndPad(chartView, 0);
        this.addView(chartProxy, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.3f));
        // pathMode must be set before refreshTitle, because the grid key and the default cells
        // depend on it.
        this.pathMode = this.routeSource.hasTarget();
        this.refreshTitle();
    }

    @Override
    public void activate() {
        // activate registers the target-changed listener, and finish removes it.
        this.eventBus.afterTargetChanged.addListener(this);
    }

    @Override
    public void finish() {
        AppLog.debugDestructor(this);
        this.eventBus.afterTargetChanged.removeListener(this);
        // finish also closes the chart and finishes the grid editor.
        this.chart.close();
        this.editor.finish();
    }

    @Override
    public View getView_UIT() {
        return this;
    }

    @Override
    public void setEditMode_UIT(boolean enable) {
        // The grid is rebuilt after a mode change because createCell hides titles only outside
        // edit mode.
        this.editor.setEditMode_UIT(enable);
        this.refreshTitle();
    }

    public void setSeries(FilteredTrack progress, FilteredTrack remaining) {
        // The chart is told whether progress data exists, which decides whether it adds a speed
        // axis for the first track.
        this.chart.setSeries(progress, remaining, this.pathState.getProgressData() != null);
    }

    /**
     * Run by ProfileRefreshTask after a target change. Nothing is rebuilt unless the target state
     * flipped, so a change from one target to another leaves the grid as it is.
     */
    final void refreshPathMode() {
        // True here means a target exists, the same meaning as pathMode.
        boolean useFallback = this.routeSource.hasTarget();
        if (useFallback != this.pathMode) {
            this.pathMode = useFallback;
            this.refreshTitle();
        }
    }

    private void refreshTitle() {
        this.editor.rebuildGrid(this.titleKey());
    }

    /**
     * Resolves a default cell, type 0, from the current mode's table, where position is {row,
     * column} and must lie within one row and three columns. For example, with a target, {0, 1}
     * gives the ETE-ETA type. A -1 entry goes through createItem, matches no type and yields null.
     */
    private SideItemInfo defaultItem(FieldGridLayout host, int[] position) {
        return this.pathMode ? this.createCell(host, this.landmarkRows[position[0]][position[1]], position) : this.createCell(host, this.defaultRows[position[0]][position[1]], position);
    }

    /**
     * Key prefix passed to rebuildGrid and to the field submenu; each mode uses its own prefix.
     */
    private String titleKey() {
        return this.pathMode ? "Nav_Fld_Prof_" : "Nav_Fld_ProfNT_";
    }

    /**
     * Maps a field type id to a new field. Track statistics fields read pathState, target fields
     * take the UI context, route model and geolocation manager, and the satellites field reads the
     * provider. Type 0 means the current mode's default; any other unmatched id, including -1,
     * returns null.
     */
    private SideItemInfo createItem(FieldGridLayout host, int device, int[] position) {
        if (device == TimeField.TIME_TYPE) {
            return new TimeField(host, position);
        }
        if (device == SatellitesField.SATELLITES_TYPE) {
            return new SatellitesField(host, position, this.profile.getProvider());
        }
        if (device == LengthMetric.LENGTH_TYPE) {
            return new LengthMetric(host, position, this.pathState);
        }
        if (device == SpeedMetric.SPEED_TYPE) {
            return new SpeedMetric(host, position, this.pathState);
        }
        if (device == TotalSpeedMetric.TOTAL_SPEED_TYPE) {
            return new TotalSpeedMetric(host, position, this.pathState);
        }
        if (device == PaceMetric.PACE_TYPE) {
            return new PaceMetric(host, position, this.pathState);
        }
        if (device == MovingTimeMetric.MOVING_TIME_TYPE) {
            return new MovingTimeMetric(host, position, this.pathState);
        }
        if (device == TotalTimeMetric.TOTAL_TIME_TYPE) {
            return new TotalTimeMetric(host, position, this.pathState);
        }
        if (device == StoppedTimeMetric.STOPPED_TIME_TYPE) {
            return new StoppedTimeMetric(host, position, this.pathState);
        }
        if (device == ElevationGainMetric.ELEVATION_GAIN_TYPE) {
            return new ElevationGainMetric(host, position, this.pathState);
        }
        if (device == ElevationLossMetric.ELEVATION_LOSS_TYPE) {
            return new ElevationLossMetric(host, position, this.pathState);
        }
        if (device == ElevationGainLossMetric.ELEVATION_GAIN_LOSS_TYPE) {
            return new ElevationGainLossMetric(host, position, this.pathState);
        }
        if (device == ProgressDoneMetric.PROGRESS_DONE_TYPE) {
            return new ProgressDoneMetric(this.resources, host, position, this.routeModel, this.profile);
        }
        if (device == DistanceField.viewId) {
            return new DistanceField(this.resources, host, position, this.routeModel, this.profile);
        }
        if (device == ProgressRemainingMetric.PROGRESS_REMAINING_TYPE) {
            return new ProgressRemainingMetric(this.resources, host, position, this.routeModel, this.profile);
        }
        if (device == ElevationGainField.viewId) {
            return new ElevationGainField(this.resources, host, position, this.routeModel, this.profile);
        }
        if (device == ElevationLossField.viewId) {
            return new ElevationLossField(this.resources, host, position, this.routeModel, this.profile);
        }
        if (device == ElevationGainLossField.viewId) {
            return new ElevationGainLossField(this.resources, host, position, this.routeModel, this.profile);
        }
        if (device == BearingArrowMetric.BEARING_ARROW_TYPE) {
            return new BearingArrowMetric(this.resources, host, position, this.routeModel, this.profile);
        }
        if (device == BearingDegreesMetric.BEARING_DEGREES_TYPE) {
            return new BearingDegreesMetric(this.resources, host, position, this.routeModel, this.profile);
        }
        if (device == EteField.viewId2) {
            return new EteField(this.resources, host, position, this.routeModel, this.profile);
        }
        if (device == EtaMetric.ETA_TYPE) {
            return new EtaMetric(this.resources, host, position, this.routeModel, this.profile);
        }
        if (device == EtaEteMetric.ETA_ETE_TYPE) {
            return new EtaEteMetric(this.resources, host, position, this.routeModel, this.profile);
        }
        if (device == EteEtaMetric.ETE_ETA_TYPE) {
            return new EteEtaMetric(this.resources, host, position, this.routeModel, this.profile);
        }
        if (device == 0) {
            return this.defaultItem(host, position);
        }
        return null;
    }

    @Override
    public SideItemInfo createCell(FieldGridLayout host, int device, int[] position) {
        SideItemInfo child = this.createItem(host, device, position);
        // Titles are cleared only when the setting is off and the grid is not in edit mode, so
        // editing always shows titles; a null child is returned unchanged.
        if (!SHOW_DATA_TITLES && child != null && !this.editor.isEditMode()) {
            child.getInfo().setTitle_UIT(null);
        }
        return child;
    }

    @Override
    public void onCellClicked(FieldGridLayout host, SideItemInfo item) {
        // The none entry comes first and the done-so-far section is always offered; entries behind
        // DISPLAY_ALL_FIELDS appear only when that flag is set.
        SideSubmenu menu = new SideSubmenu(host, item, this.titleKey());
        menu.addRatioItem(-1, NoneFieldView.getNoneLabel());
        if (NavigationOverlayController.DISPLAY_ALL_FIELDS) {
            menu.addRatioItem(TimeField.TIME_TYPE, TimeField.getTitle());
            menu.addRatioItem(SatellitesField.SATELLITES_TYPE, SatellitesField.getTitle());
        }
        menu.addTextItem(StringResourceIds.atk_metadata_statistics_progress_done_so_far);
        menu.addRatioItem(LengthMetric.LENGTH_TYPE, LengthMetric.getLabel());
        menu.addRatioItem(ProgressDoneMetric.PROGRESS_DONE_TYPE, ProgressDoneMetric.getLabel());
        if (NavigationOverlayController.DISPLAY_ALL_FIELDS) {
            menu.addRatioItem(SpeedMetric.SPEED_TYPE, SpeedMetric.getLabel());
            menu.addRatioItem(TotalSpeedMetric.TOTAL_SPEED_TYPE, TotalSpeedMetric.getLabel());
            menu.addRatioItem(PaceMetric.PACE_TYPE, PaceMetric.getLabel());
            menu.addRatioItem(MovingTimeMetric.MOVING_TIME_TYPE, MovingTimeMetric.getLabel());
            menu.addRatioItem(TotalTimeMetric.TOTAL_TIME_TYPE, TotalTimeMetric.getLabel());
            menu.addRatioItem(StoppedTimeMetric.STOPPED_TIME_TYPE, StoppedTimeMetric.getLabel());
        }
        menu.addRatioItem(ElevationGainMetric.ELEVATION_GAIN_TYPE, ElevationGainMetric.getLabel());
        if (NavigationOverlayController.DISPLAY_ALL_FIELDS) {
            menu.addRatioItem(ElevationLossMetric.ELEVATION_LOSS_TYPE, ElevationLossMetric.getLabel());
        }
        menu.addRatioItem(ElevationGainLossMetric.ELEVATION_GAIN_LOSS_TYPE, ElevationGainLossMetric.getLabel());
        if (this.pathMode) {
            // A ProfileTargetHost auto selector gives a remaining-on-path section with length
            // labels, followed by a target heading for the bearing fields. Any other selector
            // gives one target section with distance labels, where bearing comes before the ETE
            // and ETA fields.
            boolean followingTarget = this.routeSource.getAutoSelector() instanceof ProfileTargetHost;
            if (followingTarget) {
                menu.addTextItem(StringResourceIds.atk_metadata_statistics_progress_remaining_on_path);
                menu.addRatioItem(DistanceField.viewId, DistanceField.getLengthLabel());
                menu.addRatioItem(ProgressRemainingMetric.PROGRESS_REMAINING_TYPE, ProgressRemainingMetric.getLabel());
                menu.addRatioItem(ElevationGainField.viewId, ElevationGainField.onLocationChanged());
                if (NavigationOverlayController.DISPLAY_ALL_FIELDS) {
                    menu.addRatioItem(ElevationLossField.viewId, ElevationLossField.onLocationChanged());
                }
                menu.addRatioItem(ElevationGainLossField.viewId, ElevationGainLossField.onLocationChanged());
                menu.addRatioItem(EteField.viewId2, EteField.onLocationChanged());
                menu.addRatioItem(EtaMetric.ETA_TYPE, EtaMetric.getLabel());
                menu.addRatioItem(EtaEteMetric.ETA_ETE_TYPE, EtaEteMetric.getLabel());
                menu.addRatioItem(EteEtaMetric.ETE_ETA_TYPE, EteEtaMetric.getLabel());
                menu.addTextItem(StringResourceIds.landmarks_explorer_name_target);
                menu.addRatioItem(BearingArrowMetric.BEARING_ARROW_TYPE, BearingArrowMetric.getLabel());
                menu.addRatioItem(BearingDegreesMetric.BEARING_DEGREES_TYPE, BearingDegreesMetric.getLabel());
            } else {
                menu.addTextItem(StringResourceIds.landmarks_explorer_name_target);
                menu.addRatioItem(DistanceField.viewId, DistanceField.getDistanceLabel());
                menu.addRatioItem(ProgressRemainingMetric.PROGRESS_REMAINING_TYPE, ProgressRemainingMetric.getDistanceLabel());
                menu.addRatioItem(ElevationGainField.viewId, ElevationGainField.onLocationChanged());
                if (NavigationOverlayController.DISPLAY_ALL_FIELDS) {
                    menu.addRatioItem(ElevationLossField.viewId, ElevationLossField.onLocationChanged());
                }
                menu.addRatioItem(ElevationGainLossField.viewId, ElevationGainLossField.onLocationChanged());
                menu.addRatioItem(BearingArrowMetric.BEARING_ARROW_TYPE, BearingArrowMetric.getLabel());
                menu.addRatioItem(BearingDegreesMetric.BEARING_DEGREES_TYPE, BearingDegreesMetric.getLabel());
                menu.addRatioItem(EteField.viewId2, EteField.onLocationChanged());
                menu.addRatioItem(EtaMetric.ETA_TYPE, EtaMetric.getLabel());
                menu.addRatioItem(EtaEteMetric.ETA_ETE_TYPE, EtaEteMetric.getLabel());
                menu.addRatioItem(EteEtaMetric.ETE_ETA_TYPE, EteEtaMetric.getLabel());
            }
        }
        menu.showMessage(StringResourceIds.core_button_edit);
    }

    @Override
    public void onEvent(EventSource2 event, EventArgs args) {
        if (event == this.eventBus.afterTargetChanged) {
            // The refresh is posted to the UI context instead of running inline, with this view as
            // the task's client.
            this.resources.post(new ProfileRefreshTask(this, this));
        }
    }
}
