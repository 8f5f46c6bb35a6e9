package app.landmarks;

import android.content.Context;
import android.graphics.Color;

/**
 * Paints a line graph (drawable) of time series data (from the data table).
 * This class is a {@link ChartView2} with a primary (X) series and up to two value series (Y1, Y2),
 * each showing one metric of the data table.
 * The {@link #setData(TableView table)} method must be called prior to repainting the image.
 */
public class AxisGraphic extends ChartView2 {

    /**
     * A list that maps the three axes to the metrics that should be applied by default.
     */
    protected final int[] axisIds = {
            3,
            -1,
            -1
    };

    /**
     * Stays null until setData receives a table. While it is null, setAxisId only records ids and
     * builds no series.
     */
    private TableView data = null; // the table to get values from
    /**
     * Read once at construction. Every formatter built below takes its units from this session
     * config.
     */
    protected final CoreConfig theme = AppEnvironment.session;

    /**
     * Final and assigned in the constructor, so subclasses can adjust its stroke width right after
     * super().
     */
    protected final LinePainter layout;

    /**
     * Initialize a chart view from a themed context.
     * After creating the chart view, call the {@link #setData(TableView table)} method
     * to instruct the graphic what to draw.
     *
     * @param context the themed context.
     */
    public AxisGraphic(final Context context) {
        super(ResourceUtils.getDensity(context));
        // The cast requires addStaticPainter to return the painter it was given.
        layout = (LinePainter) addStaticPainter(new LinePainter(this));
    }

    public LinePainter getLayout() {
        return layout;
    }

    /**
     * Instruct this view on what data to show.
     *
     * @param table the data table to draw from.
     */
    public void setData(TableView table) {
        // Stored before the axes are applied, because setAxisId builds series only while data is
        // non-null.
        data = table;
        if (table != null) {
            // Reapplies the ids already recorded in axisIds, so a new table keeps the current axis
            // choice and every series is rebuilt from its rows.
            setAxisId(0, axisIds[0]);
            setAxisId(1, axisIds[1]);
            setAxisId(2, axisIds[2]);
        } else {
            // Clears all three series so none keeps reading rows of the previous table. axisIds
            // keeps its ids for the next table.
            setPrimarySeries((PlainSeries) null); // make sure not to use old reference, so remove it!
            setAxisSeries((AxisSeries) null, 1);
            setAxisSeries((AxisSeries) null, 2);
        }

        // Runs on both paths, so the chart picks up either the new series or the cleared ones.
        refreshSeries();
    }

    public TableView getData() {
        return data;
    }

    /**
     * Applies a convenient choice of axes. Not all may be actually available. You should
     * call {@link #getAxisId(int axisNo)} to find out which are currently set.
     *
     * @param preferences not used.
     * @param useBaroAlt  whether to prefer the barometric altitude if the table has it.
     */
    public void setDefaultAxes(final PrefStore preferences, boolean useBaroAlt) {
        // Falls back to id 7 unless barometric altitude is preferred and the current table has
        // data for id 12. With no table, 7 is always chosen.
        int altId;
        if (!useBaroAlt
                || data == null
                || !data.hasData(12))
            altId = 7;
        else
            altId = 12;

        // With no table these calls only record the ids, and setData applies them later.
        setAxisId(0, 3);
        setAxisId(1, altId);
        setAxisId(2, 8);
    }

    /**
     * @param axisNo the axis number (0: X, 1: Y1, 2: Y2).
     * @return the axis meta data id.
     */
    public int getAxisId(int axisNo) {
        // axisNo must be 0 (X), 1 (Y1) or 2 (Y2). Any other value throws
        // ArrayIndexOutOfBoundsException, here and in setAxisId.
        return axisIds[axisNo];
    }

    /**
     * @param axisNo the axis number (0: X, 1: Y1, 2: Y2).
     * @param id     the axis meta data id.
     */
    public void setAxisId(final int axisNo, int id) {
        // The id is recorded even without data and even when unsupported, so getAxisId reports the
        // requested id.
        axisIds[axisNo] = id;
        if (data != null) {
            if (axisNo == 0)
                configureXAxis(data, id);
            else
                configureYAxis(data, axisNo, id);
        }
    }

    /**
     * Each supported id builds a series from the table row with the same number.
     */
    private void configureXAxis(TableView table, int id) {
        PlainSeries xseries;
        switch (id) {
            case 3:
                xseries = new PlainSeries( //
                        table.rowAt(3),
                        new ZeroAwareFormatter(theme.getDistance()),
                        ResourceStrings.getString(StringResources.atk_metadata_statistics_length));
                addXAxis(xseries);
                break;
            case 5:
                xseries = new PlainSeries( //
                        table.rowAt(5),
                        new TimeFormatter(theme.getState()),
                        ResourceStrings.getString(StringResources.atk_metadata_statistics_time));
                addXAxis(xseries);
                break;
            case 6:
                xseries = new PlainSeries( //
                        table.rowAt(6),
                        new TimeFormatter(theme.getState()),
                        ResourceStrings.getString(StringResources.atk_metadata_statistics_time)//
                                + " (" + ResourceStrings.getString(StringResources.atk_metadata_statistics_in_motion) + ")");
                addXAxis(xseries);
                break;
            // An unsupported id falls back to the id 3 row, while axisIds still holds the
            // unsupported id.
            default: {
                AppLog.logWarning(this, "setX", "Unsupported x axis: #" + id);
                xseries = new PlainSeries( //
                        table.rowAt(3),
                        new ZeroAwareFormatter(theme.getDistance()),
                        ResourceStrings.getString(StringResources.atk_metadata_statistics_length));
                addXAxis(xseries);
                break;
            }
        }
    }

    private void addXAxis(PlainSeries xseries) {
        setPrimarySeries(xseries);
    }

    /**
     * axisNo is 1 or 2. Each case reads the table row with the id's number. The colours set here
     * match the swatches in AxisPickerView.showAxisMenu, so change them in both places.
     */
    private void configureYAxis(TableView table, int axisNo, int id) {
        AxisSeries yseries;
        switch (id) {
            // -1 removes the series from this axis without a warning. Unknown ids do the same but
            // log first.
            case -1:
                addYAxis(null, axisNo);
                break;
            case 3:
                yseries = new AxisSeries( //
                        table.rowAt(3),
                        new ZeroAwareFormatter(theme.getDistance()),
                        ResourceStrings.getString(StringResources.atk_metadata_statistics_length));
                yseries.setColor(Color.BLACK);
                addYAxis(yseries, axisNo);
                break;
            case 5:
                yseries = new AxisSeries( //
                        table.rowAt(5),
                        new TimeFormatter(theme.getState()),
                        ResourceStrings.getString(StringResources.atk_metadata_statistics_time));
                yseries.setColor(Color.BLACK);
                addYAxis(yseries, axisNo);
                break;
            case 6:
                yseries = new AxisSeries( //
                        table.rowAt(6),
                        new TimeFormatter(theme.getState()),
                        ResourceStrings.getString(StringResources.atk_metadata_statistics_time)//
                                + " (" + ResourceStrings.getString(StringResources.atk_metadata_statistics_in_motion) + ")"
                );
                yseries.setColor(Color.BLACK);
                addYAxis(yseries, axisNo);
                break;
            // Ids 7 and 12 share the span and the zero grid line. ValueMarkerRenderer marks
            // extremes only for these two ids.
            case 7:
                yseries = new AxisSeries( //
                        table.rowAt(7),
                        new PlainFormatter(theme.getDistance()),
                        ResourceStrings.getString(StringResources.atk_metadata_location_elevation)
                                + " (EGM96)");
                yseries.setMinSpan(300.0);
                yseries.setGridLines(new double[]{0.0});
                yseries.setColor(Color.RED);
                addYAxis(yseries, axisNo);
                break;
            case 8:
                yseries = new AxisSeries( //
                        table.rowAt(8),
                        new SpeedFormatter(theme.getDistance()),
                        ResourceStrings.getString(StringResources.atk_metadata_statistics_speed));
                yseries.setMinBound(0.0);
                yseries.setMaxBound(0.0);
                // 5.0 / 3.6 is about 1.39.
                yseries.setMinLimit(5.0 / 3.6);
                yseries.setColor(Color.BLUE);
                addYAxis(yseries, axisNo);
                break;
            case 9:
                yseries = new AxisSeries( //
                        table.rowAt(9),
                        new SlopeFormatter(theme.getSlopes()),
                        ResourceStrings.getString(StringResources.atk_metadata_statistics_incline));
                yseries.setMaxBound(-100.0);
                yseries.setMinLimit(100.0);
                yseries.setColor(0xff008000);
                addYAxis(yseries, axisNo);
                break;
            case 10:
                yseries = new AxisSeries( //
                        table.rowAt(10),
                        new FloatFormatter(theme.getPressures()),
                        ResourceStrings.getString(StringResources.atk_metadata_pressure_sealevel));
                yseries.setMinSpan(50.0);
                yseries.setGridLines(new double[]{1013.25});
                yseries.setColor(Color.GRAY);
                addYAxis(yseries, axisNo);
                break;
            case 11:
                yseries = new AxisSeries( //
                        table.rowAt(11),
                        new FloatFormatter(theme.getPressures()),
                        ResourceStrings.getString(StringResources.atk_metadata_pressure));
                yseries.setMinSpan(50.0);
                yseries.setGridLines(new double[]{1013.25});
                yseries.setColor(Color.DKGRAY);
                addYAxis(yseries, axisNo);
                break;
            case 12:
                yseries = new AxisSeries( //
                        table.rowAt(12),
                        new PlainFormatter(theme.getDistance()),
                        ResourceStrings.getString(StringResources.atk_metadata_location_barometric_elevation));
                yseries.setMinSpan(300.0);
                yseries.setGridLines(new double[]{0.0});
                yseries.setColor(0xff800000);
                addYAxis(yseries, axisNo);
                break;
            case 13:
                yseries = new AxisSeries( //
                        table.rowAt(13),
                        new PlusMinusFormatter(theme.getDistance()),
                        ResourceStrings.getString(StringResources.atk_metadata_location_accuracy));
                yseries.setMinBound(0.0);
                yseries.setMaxBound(0.0);
                yseries.setMinLimit(64.0);
                yseries.setColor(0xff800080);
                addYAxis(yseries, axisNo);
                break;
            case 14:
                yseries = new AxisSeries( //
                        table.rowAt(14),
                        new PlainFormatter(theme.getDistance()),
                        ResourceStrings.getString(StringResources.core_graphics_axis_altitude_diff_title));
                yseries.setMinSpan(200.0);
                yseries.setGridLines(new double[]{0.0});
                yseries.setColor(0xffffa500);
                addYAxis(yseries, axisNo);
                break;
            default:
                AppLog.logWarning(this, "setY", "Unsupported y" + axisNo + " axis: #" + id);
                addYAxis(null, axisNo);
                break;
        }
    }

    private void addYAxis(AxisSeries series, int axisNo) {
        setAxisSeries(series, axisNo);
    }
}
