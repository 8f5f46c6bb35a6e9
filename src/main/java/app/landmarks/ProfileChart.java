/*
 * Side view that plots a filtered track as a profile and keeps a selected row in step with the
 * map. setData installs the series, chooses axes by which columns the track has, selects the row
 * nearest the map center and animates the map there. After that, map center moves reselect the
 * nearest row, and chart taps move the map to the tapped row. The selected position is kept in
 * scratchPath, and each map info draw pass draws a line from the screen center to it, plus a point
 * marker. Shared fields are guarded by lock, and map moves run only after it is released.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.Paint;

public class ProfileChart extends TitledSideView implements ValueSelectedListener, EventListener {
    protected final Object lock = new Object();

    /**
     * Reused screen-position buffer that projecting scratchPath fills during drawing.
     */
    protected final DoublePoint scratchRange = new DoublePoint();
    /**
     * Position of the selected row, read by drawing and by the locationChanged comparison.
     */
    protected final GeoPoint scratchPath = new GeoPoint();
    protected final MapCanvasView mapSource;
    protected final MapEvents eventBus;
    protected final LandmarksPlugin model;
    protected final Paint paint;
    protected final SelectableGraphic chart;
    protected final AxisPickerView chartView;
    protected final int color;

    /**
     * Row index last passed to selectAt.
     */
    protected int selectedIndex = 0;
    /**
     * Null until setData runs. Map listeners are registered on the first non-null value and
     * removed in onRemoved only if it was set.
     */
    protected FilteredTrack data = null;

    public ProfileChart(MapScreenController screen, LandmarksPlugin model,
            String title, int color) {
        super(screen);
        
        this.model = model;
        this.color = color;
        this.mapSource = model.getMapView().getMapNavigation();
        this.eventBus = mapSource.getListeners();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(2.0f);
        paint.setColor(color);

        chart = new SelectableGraphic(getContext(), DrawableRes.app_action_settings_24);
        final AxisLabelRenderer labelRenderer = (AxisLabelRenderer) chart.addStaticPainter(new AxisLabelRenderer(chart));
        labelRenderer.setTitle(ResourceStrings.getString(StringResourceIds.core_graphics_touch_profile));

        // Axis slot 0 is fixed to column 3; setData fills slots 1 and 2.
        chart.setAxisId(0, 3);

        chartView = new AxisPickerView(getContext(), chart);
        chartView.setOnValueSelectedListener(this);

        setDisplayConfig(DisplayConfig.createVerticalSplit(0.50f, 0.50f));
        setContent_UIT(chartView);

        setIcon(DrawableRes.app_action_landmarks_profile_view_24);
        setSubtitledTitle(StringResourceIds.landmarks_context_menu_profile, title);

        addCloseButton();
    }

    public void setData(FilteredTrack data) {
        final GeoPoint position;

        synchronized (lock) {
            // Null data is rejected with a NullPointerException before any state changes.
            if (data == null) {
                throw new NullPointerException("data cannot be null!");
            }

            final boolean hadData = this.data != null;
            this.data = data;

            // Listeners are added only on the first call, so a later setData with new data doesn't
            // register them twice.
            if (!hadData) {
                // coordinate listener
                eventBus.locationChanged.addListener(this);

                // paint listener
                eventBus.drawOnMapInfos.addListener(this, 100);
            }

            chart.setData(data);

            // Slot 1 shows column 12 when the track has it and column 7 otherwise; slot 2 gets
            // column 8 only when it is present.
            if (this.data.hasData(12)) {
                chart.setAxisId(1, 12);
            } else {
                chart.setAxisId(1, 7);
            }

            if (this.data.hasData(8)) {
                chart.setAxisId(2, 8);
            }

            // select the point nearest to the map center
            selectNearest(mapSource.getCenter());
            // The selected position is copied inside the lock so the map can be moved after the
            // lock is released; an empty track gives no move.
            position = data.rowCount() > 0 ? new GeoPoint(scratchPath) : null;
        }

        if (position != null) {
            mapSource.moveToLocationAnimated(position, MapCanvasView.SOURCE_USER, 150L);
        }
    }

    @Override
    public void setActive(boolean active) {
        super.setActive(active);

        // Deactivating the view finishes it.
        if (!active) {
            finish();
        }
    }

    @Override
    public void onRemoved() {
        super.onRemoved();

        // Unregisters only when setData ran, mirroring the registration done there.
        if (data != null) {
            eventBus.locationChanged.removeListener(this);
            eventBus.drawOnMapInfos.removeListener(this);
        }
    }

    @Override
    public void onValueSelected(AxisPickerView view, int index) {
        final GeoPoint position;

        synchronized (lock) {
            // Taps before any data, or on an empty track, leave the map where it is.
            if (data != null && data.rowCount() >0) {
                selectAt(index);
                position = new GeoPoint(scratchPath);
            } else {
                position = null;
            }
        }

        if (position != null) {
            mapSource.moveToLocationAnimated(position, MapCanvasView.SOURCE_USER, 150L);
        }
    }

    /**
     * Caller must hold lock and have non-null data, with index inside 0 to rowCount minus 1.
     */
    protected void selectAt(int index) {
        selectedIndex = index;
        scratchPath.setLatLon(data.getLatitude(index), data.getLongitude(index));
        chart.setSelection(index);
    }

    /**
     * Linear scan over every row for the smallest distance to target; ties keep the earlier row.
     * For example, rows at 5 m, 2 m and 2 m select row 1.
     */
    private void selectNearest(Coordinate target) {
        final int len = data.rowCount();

        if (len > 0) {
            final GeoPoint lookup = new GeoPoint();
            int iNearest = -1;
            double dNearest = Double.MAX_VALUE;

            for (int i = 0; i < len; ++i) {
                lookup.setLatLon(data.getLatitude(i), data.getLongitude(i));
                double d = lookup.distanceTo(target);
                if (d < dNearest) {
                    dNearest = d;
                    iNearest = i;
                }
            }

            // iNearest stays -1 only when no distance is below Double.MAX_VALUE, for example when
            // all are NaN.
            if (iNearest > -1) {
                selectAt(iNearest);
            }
        }
    }

    @Override
    public void onEvent(EventSource2 event, EventArgs args) {
        if (event == eventBus.drawOnMapInfos) {
            final MapProjection projection = (MapProjection) args.getFirst();
            final Canvas canvas = (Canvas) args.getSecond();

            synchronized (lock) {
                if (data != null && data.rowCount() > 0) {
                    // Projects the selected position into scratchRange in screen coordinates, then
                    // draws from the projection center to it.
                    projection.projectTo(scratchPath, scratchRange);
                    canvas.drawLine(projection.getCenter().x, projection.getCenter().y,
                            (float) scratchRange.x, (float) scratchRange.y, paint);

                    model.getFilterA()
                            .drawPoint(projection, canvas, (float) scratchRange.x, (float) scratchRange.y, color);
                }
            }
        } else if (event == eventBus.locationChanged) {
            final AltitudePoint target = (AltitudePoint) args.getSecond();
            synchronized (lock) {
                // Skips the scan when the new center already equals the selected position, as it
                // does after the map was moved onto that row.
                if (data != null && data.rowCount() > 0 && !target.equalsPosition(scratchPath)) {
                    selectNearest(target);
                    // postInvalidate can be called from any thread, unlike invalidate.
                    chartView.postInvalidate();
                }
            }
        }
    }
}
