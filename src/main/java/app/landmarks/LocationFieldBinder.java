/*
 * Builds and maintains the two-row location field grid for the side view and picks its contents
 * according to whether a navigation target is set. The grid calls back into createCell for each
 * position; a stored type of 0 falls back to the default tables below, chosen by waypointsMode. A
 * target-changed event posts a task that calls refreshMode, which rebuilds the grid only when the
 * has-target state really flips. Tapping a cell opens a submenu whose choices depend on the same
 * mode and on the kind of target selector. activate and finish must be called in pairs so the
 * target listener is added once and removed.
 */
package app.landmarks;

import android.view.View;

public class LocationFieldBinder implements GridActionListener, EditableItem, EventListener {
    /**
     * Default field types without a target, indexed [row][column]; rows line up with the two line
     * column counts given to the grid. Entries must be nonzero, because 0 makes createCell call
     * back into createField.
     */
    private final int[][] editModeColors = new int[][]{new int[]{LocationSpeedMetric.LOCATION_SPEED_TYPE, LocationElevationMetric.LOCATION_ELEVATION_TYPE, -1}, new int[]{HeadingDegreesMetric.LOCATION_HEADING_TYPE, SatellitesField.SATELLITES_TYPE, -1}};
    /**
     * Default field types with a target, same layout as editModeColors. The trailing -1 in each
     * row is the id the submenu offers as its none choice.
     */
    private final int[][] navigationColors = new int[][]{new int[]{LocationSpeedMetric.LOCATION_SPEED_TYPE, EteField.viewId2, -1}, new int[]{DistanceField.viewId, BearingArrowMetric.BEARING_ARROW_TYPE, -1}};
    private final UiContext context;
    private final GeolocationManager settings;
    private final FieldGridLayout fieldView;
    private final LocationService model;
    private final LandmarksPlugin preferences;
    private final TargetManager locationInfo;
    private final WaypointEvents locationEvents;
    /**
     * True while the target manager reports a target; it picks the default table, the grid label
     * and the submenu entries.
     */
    private boolean waypointsMode = false;

    public LocationFieldBinder(CoreBuilder coreBuilder, NavigationManager navigation, boolean editMode) {
        this.context = coreBuilder.getUiContext();
        this.settings = navigation.getDashboard();
        this.model = this.settings.getProvider();
        this.preferences = navigation.getGeolocation();
        this.locationInfo = this.preferences.getSideView();
        this.locationEvents = this.locationInfo.getEvents();
        this.fieldView = new FieldGridLayout(coreBuilder, this, new int[]{FieldGridLayout.FIRST_LINE_COLS, FieldGridLayout.SECOND_LINE_COLS});
        this.fieldView.setEditMode_UIT(editMode);
        // Mode is fixed before the first updateLabel, so the first grid build uses the right label
        // and defaults.
        this.waypointsMode = this.locationInfo.hasTarget();
        updateLabel();
    }

    @Override
    public void activate() {
        // Only the target-changed event is observed here; the grid's own fields subscribe to
        // location events themselves.
        this.locationEvents.afterTargetChanged.addListener(this);
    }

    @Override
    public void finish() {
        AppLog.debugDestructor(this);
        // The listener is removed before the grid is finished, so a late target change does not
        // post a refresh for a finished grid.
        this.locationEvents.afterTargetChanged.removeListener(this);
        this.fieldView.finish();
    }

    @Override
    public View getView_UIT() {
        return this.fieldView;
    }

    @Override
    public void setEditMode_UIT(boolean editMode) {
        // Rebuilding after a mode switch lets the grid recreate its cells for the new edit state.
        this.fieldView.setEditMode_UIT(editMode);
        updateLabel();
    }

    /**
     * Runs from LocationModeRefresh on the UI context. Nothing is rebuilt if the target state did
     * not change, so repeated events for the same state cost nothing.
     */
    final void refreshMode() {
        boolean z = this.locationInfo.hasTarget();
        if (z != this.waypointsMode) {
            this.waypointsMode = z;
            updateLabel();
        }
    }

    private void updateLabel() {
        // The label string also acts as the key passed to the grid rebuild; the two modes use
        // different labels.
        this.fieldView.rebuildGrid(getLabel());
    }

    /**
     * data[0] picks the row and data[1] the column. For example, with a target, data = {1, 0}
     * gives DistanceField.viewId and so a DistanceField.
     */
    private SideItemInfo createField(FieldGridLayout layout, int[] data) {
        return this.waypointsMode ? createCell(layout, this.navigationColors[data[0]][data[1]], data) : createCell(layout, this.editModeColors[data[0]][data[1]], data);
    }

    private String getLabel() {
        // Also used as the submenu label in onCellClicked, so a cell menu matches the current grid
        // mode.
        return this.waypointsMode ? "Nav_Fld_LocWT_" : "Nav_Fld_LocNT_";
    }

    @Override
    public SideItemInfo createCell(FieldGridLayout layout, int type, int[] data) {
        if (type == TimeField.TIME_TYPE) {
            return new TimeField(layout, data);
        }
        if (type == SatellitesField.SATELLITES_TYPE) {
            return new SatellitesField(layout, data, this.model);
        } else if (type == LocationSpeedMetric.LOCATION_SPEED_TYPE) {
            return new LocationSpeedMetric(layout, data, this.model);
        } else {
            if (type == LocationPaceMetric.LOCATION_PACE_TYPE) {
                return new LocationPaceMetric(layout, data, this.model);
            }
            if (type == LocationElevationMetric.LOCATION_ELEVATION_TYPE) {
                return new LocationElevationMetric(layout, data, this.model);
            }
            if (type == HeadingDegreesMetric.LOCATION_HEADING_TYPE) {
                return new HeadingDegreesMetric(layout, data, this.model);
            }
            if (type == HeadingArrowMetric.HEADING_ARROW_TYPE) {
                return new HeadingArrowMetric(layout, data, this.model);
            }
            if (type == CompassMetric.COMPASS_TYPE) {
                return new CompassMetric(layout, data, this.model);
            }
            if (type == AccuracyMetric.ACCURACY_TYPE) {
                return new AccuracyMetric(layout, data, this.model);
            }
            if (type == ProgressDoneMetric.PROGRESS_DONE_TYPE) {
                return new ProgressDoneMetric(this.context, layout, data, this.preferences, this.settings);
            }
            if (type == DistanceField.viewId) {
                return new DistanceField(this.context, layout, data, this.preferences, this.settings);
            }
            if (type == ProgressRemainingMetric.PROGRESS_REMAINING_TYPE) {
                return new ProgressRemainingMetric(this.context, layout, data, this.preferences, this.settings);
            }
            if (type == ElevationGainField.viewId) {
                return new ElevationGainField(this.context, layout, data, this.preferences, this.settings);
            }
            if (type == ElevationLossField.viewId) {
                return new ElevationLossField(this.context, layout, data, this.preferences, this.settings);
            }
            if (type == ElevationGainLossField.viewId) {
                return new ElevationGainLossField(this.context, layout, data, this.preferences, this.settings);
            }
            if (type == BearingArrowMetric.BEARING_ARROW_TYPE) {
                return new BearingArrowMetric(this.context, layout, data, this.preferences, this.settings);
            }
            if (type == BearingDegreesMetric.BEARING_DEGREES_TYPE) {
                return new BearingDegreesMetric(this.context, layout, data, this.preferences, this.settings);
            }
            if (type == EteField.viewId2) {
                return new EteField(this.context, layout, data, this.preferences, this.settings);
            }
            if (type == EtaMetric.ETA_TYPE) {
                return new EtaMetric(this.context, layout, data, this.preferences, this.settings);
            }
            if (type == EtaEteMetric.ETA_ETE_TYPE) {
                return new EtaEteMetric(this.context, layout, data, this.preferences, this.settings);
            }
            if (type == EteEtaMetric.ETE_ETA_TYPE) {
                return new EteEtaMetric(this.context, layout, data, this.preferences, this.settings);
            }
            // 0 selects the default field for this grid position
            if (type == 0) {
                return createField(layout, data);
            }
            // Any other id, including -1 from the none choice, gives no field for this position.
            return null;
        }
    }

    @Override
    public void onCellClicked(FieldGridLayout parent, SideItemInfo item) {
        SideSubmenu submenu = new SideSubmenu(parent, item, getLabel());
        // The none entry uses -1, which createCell maps to null.
        submenu.addRatioItem(-1, NoneFieldView.getNoneLabel());
        submenu.addRatioItem(TimeField.TIME_TYPE, TimeField.getTitle());
        submenu.addRatioItem(SatellitesField.SATELLITES_TYPE, SatellitesField.getTitle());
        submenu.addTextItem(StringResourceIds.geolocation_submenu_geolocation);
        submenu.addRatioItem(LocationSpeedMetric.LOCATION_SPEED_TYPE, LocationSpeedMetric.getLabel());
        submenu.addRatioItem(LocationPaceMetric.LOCATION_PACE_TYPE, LocationPaceMetric.getLabel());
        submenu.addRatioItem(LocationElevationMetric.LOCATION_ELEVATION_TYPE, LocationElevationMetric.getLabel());
        submenu.addRatioItem(HeadingDegreesMetric.LOCATION_HEADING_TYPE, HeadingDegreesMetric.getLabel());
        submenu.addRatioItem(HeadingArrowMetric.HEADING_ARROW_TYPE, HeadingArrowMetric.getLabel());
        submenu.addRatioItem(CompassMetric.COMPASS_TYPE, CompassMetric.getLabel());
        submenu.addRatioItem(AccuracyMetric.ACCURACY_TYPE, AccuracyMetric.getLabel());
        // Target-based fields are offered only while a target is set; without one the menu ends
        // after the geolocation group.
        if (this.waypointsMode) {
            // With a profile target host the target section is titled as progress along a path and
            // lists time estimates before bearing; any other selector gets the plain target
            // heading with bearing first.
            if (this.locationInfo.getAutoSelector() instanceof ProfileTargetHost) {
                submenu.addTextItem(StringResourceIds.atk_metadata_statistics_progress_remaining_on_path);
                submenu.addRatioItem(DistanceField.viewId, DistanceField.getLengthLabel());
                // Remaining progress and elevation fields are offered only when the overlay
                // controller's display-all flag is set, in both target branches.
                if (NavigationOverlayController.DISPLAY_ALL_FIELDS) {
                    submenu.addRatioItem(ProgressRemainingMetric.PROGRESS_REMAINING_TYPE, ProgressRemainingMetric.getLabel());
                    submenu.addRatioItem(ElevationGainField.viewId, ElevationGainField.onLocationChanged());
                    submenu.addRatioItem(ElevationLossField.viewId, ElevationLossField.onLocationChanged());
                    submenu.addRatioItem(ElevationGainLossField.viewId, ElevationGainLossField.onLocationChanged());
                }
                submenu.addRatioItem(EteField.viewId2, EteField.onLocationChanged());
                submenu.addRatioItem(EtaMetric.ETA_TYPE, EtaMetric.getLabel());
                submenu.addRatioItem(EtaEteMetric.ETA_ETE_TYPE, EtaEteMetric.getLabel());
                submenu.addRatioItem(EteEtaMetric.ETE_ETA_TYPE, EteEtaMetric.getLabel());
                submenu.addTextItem(StringResourceIds.landmarks_explorer_name_target);
                submenu.addRatioItem(BearingArrowMetric.BEARING_ARROW_TYPE, BearingArrowMetric.getLabel());
                submenu.addRatioItem(BearingDegreesMetric.BEARING_DEGREES_TYPE, BearingDegreesMetric.getLabel());
            } else {
                submenu.addTextItem(StringResourceIds.landmarks_explorer_name_target);
                submenu.addRatioItem(DistanceField.viewId, DistanceField.getDistanceLabel());
                if (NavigationOverlayController.DISPLAY_ALL_FIELDS) {
                    submenu.addRatioItem(ProgressRemainingMetric.PROGRESS_REMAINING_TYPE, ProgressRemainingMetric.getDistanceLabel());
                    submenu.addRatioItem(ElevationGainField.viewId, ElevationGainField.onLocationChanged());
                    submenu.addRatioItem(ElevationLossField.viewId, ElevationLossField.onLocationChanged());
                    submenu.addRatioItem(ElevationGainLossField.viewId, ElevationGainLossField.onLocationChanged());
                }
                submenu.addRatioItem(BearingArrowMetric.BEARING_ARROW_TYPE, BearingArrowMetric.getLabel());
                submenu.addRatioItem(BearingDegreesMetric.BEARING_DEGREES_TYPE, BearingDegreesMetric.getLabel());
                submenu.addRatioItem(EteField.viewId2, EteField.onLocationChanged());
                submenu.addRatioItem(EtaMetric.ETA_TYPE, EtaMetric.getLabel());
                submenu.addRatioItem(EtaEteMetric.ETA_ETE_TYPE, EtaEteMetric.getLabel());
                submenu.addRatioItem(EteEtaMetric.ETE_ETA_TYPE, EteEtaMetric.getLabel());
            }
        }
        submenu.showMessage(StringResourceIds.core_button_edit);
    }

    @Override
    public void onEvent(EventSource2 source, EventArgs args) {
        // Only target changes are handled; the refresh is posted to the UI context instead of
        // rebuilding the grid inside the event callback.
        if (source == this.locationEvents.afterTargetChanged) {
            this.context.post(new LocationModeRefresh(this, this));
        }
    }
}
