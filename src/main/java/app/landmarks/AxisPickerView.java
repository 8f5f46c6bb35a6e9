/*
 * Turns touches on a chart image into axis choices and row selections. Every event goes through
 * onTouch: a press that starts and ends in the bottom-center band opens the X metric menu, and one
 * in the left or right edge band opens the Y1 or Y2 menu. The chosen item reaches the graphic
 * through MenuItemListener, which reads the package-level graphic and axisListener fields. Any
 * other tap or drag maps the finger's x position to a row of the primary series, moves the
 * graphic's cursor there and reports the row to the value listener. The three pressed flags carry
 * state from ACTION_DOWN to the move and up events that follow.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Interactive controller for a {@link SelectableGraphic}. Provides user actions
 * for choosing the axes and selecting a value. Displays the graphic and senses user actions at the axes.
 */
public class AxisPickerView
        extends ImageView
        implements View.OnTouchListener {

    // Radius of the touch area around the axes:
    private static final int touchRadius = DisplayScale.scaleRound(40f);

    /**
     * Set as this view's drawable and read by MenuItemListener to apply a chosen axis id; its data
     * decides which Y menu items are offered.
     */
    final SelectableGraphic graphic; // the contained chart

    // Event listeners:
    private boolean topPressed = false;
    /**
     * At most one of the three flags is true: each down event clears all of them and sets only the
     * first zone that matches, in the order top, left, right.
     */
    private boolean leftPressed = false;
    private boolean rightPressed = false;
    private ValueSelectedListener valueListener = null;
    /**
     * Package-level so that MenuItemListener can notify it after setting an axis; null means
     * nobody is told.
     */
    AxisChangedListener axisListener = null;

    /**
     * Create a picker control for a graphic.
     *
     * @param context the app context.
     * @param graphic the graphic this controller is for.
     */
    public AxisPickerView(final Context context, final SelectableGraphic graphic) {
        super(context);
        this.graphic = graphic;
        // Registering itself means v in onTouch is this view, so v's width and this view's width
        // agree in the row mapping.
        this.setOnTouchListener(this);
        setImageDrawable(graphic);
    }

    /**
     * Register an observer for the event of changing the value selection of the graphic.
     *
     * @param listener The listener.
     */
    public void setOnValueSelectedListener(ValueSelectedListener listener) {
        valueListener = listener;
    }

    /**
     * Register an observer for the event of changing the axes of the graphic.
     *
     * @param listener The observer.
     */
    public void setOnAxisChangedListener(AxisChangedListener listener) {
        axisListener = listener;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // Any exception during handling is logged and the event is reported as not consumed.
        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    topPressed = false;
                    leftPressed = false;
                    rightPressed = false;

                    // Zones are tested in a fixed order, so a point inside two zones counts as the
                    // first. If none matches, the break falls through to row selection below, so a
                    // plain tap selects a row at once.
                    if (isTopZone(event))
                        topPressed = true;
                    else if (isLeftZone(event))
                        leftPressed = true;
                    else if (isRightZone(event))
                        rightPressed = true;
                    else
                        break;

                    return true;
                }

                case MotionEvent.ACTION_UP: {
                    // A menu opens only when the finger is released in the same zone it went down
                    // in; releasing elsewhere, or after a press that began outside all zones,
                    // returns false and selects no row.
                    if (topPressed && isTopZone(event))
                        selectMetric();
                    else if (leftPressed && isLeftZone(event))
                        selectLeft();
                    else if (rightPressed && isRightZone(event))
                        selectRight();
                    else
                        return false;

                    return true;
                }

                // Moves continue below the switch: a drag that began in a zone is consumed without
                // effect, and any other drag keeps selecting the row under the finger.
                case MotionEvent.ACTION_MOVE:
                    break;

                // Other actions, such as cancel, are not consumed and leave the flags as they were
                // until the next down event.
                default:
                    return false;
            }

            if (topPressed || leftPressed || rightPressed)
                return true;

            // Either ignore touch or select a data row:
            PlainSeries table = graphic.getPrimarySeries();
            // No primary series means no table has been set on the graphic, so there is nothing to
            // select.
            if (table == null)
                return false;

            int rows = table.size();
            // Without this guard the clamp below would select row -1 for an empty series.
            if (rows == 0)
                return false;

            // Maps x within the graphic's padded width to a row. For example, with padding 15 left
            // and right, width 330, x 165 and 5 rows: 150 / 300 * 5 = 2.5, which floors to 2.
            int row = (int) Math.floor((event.getX() - graphic.getPadding().left) //
                    / (v.getWidth() - graphic.getPadding().left - graphic.getPadding().right)
                    * rows);
            // Touches in the padding fall below 0 or at rows or more, so the index is clamped to
            // 0 .. rows - 1.
            if (row < 0)
                selectValue(0);
            else if (row < rows)
                selectValue(row);
            else
                selectValue(rows - 1);
            return true;
        } catch (Throwable e) {
            AppLog.logSilentException(this, e, "onTouch");
        }

        return false;
    }

    private void selectValue(int index) {
        // The cursor moves before the listener hears of the change, and invalidate redraws the
        // drawable with the new cursor.
        graphic.setSelection(index);
        if (valueListener != null)
            valueListener.onValueSelected(this, index);
        invalidate();
    }

    /**
     * @param touchEvent the touch event to test.
     * @return true if the X axis corresponding to the parameter specified has been touched.
     */
    private boolean isTopZone(MotionEvent touchEvent) {
        // Despite the name, this tests a strip touchRadius high along the bottom edge, centered
        // horizontally and 4 * touchRadius wide. For a width of 400 and a touchRadius of 40, x
        // must lie from 120 to 280 and y within 40 of the bottom.
        return (touchEvent.getY() > this.getHeight() - touchRadius)
                && (touchEvent.getX() >= this.getWidth() / 2 - touchRadius * 2)
                && (touchEvent.getX() <= this.getWidth() / 2 + touchRadius * 2);
    }

    private void selectMetric() {
        // Create actions for this selection:
        ActionDialog menu = new ActionDialog(this.getContext());
        menu.setCancelButton();
        menu.setClearSelection();
        // The ids 3, 5 and 6 match the cases that AxisGraphic handles for its X axis.
        menu.addItem(3, //
                ResourceStrings.getString(StringResources.atk_metadata_statistics_length),
                0);
        menu.addItem(5, //
                ResourceStrings.getString(StringResources.atk_metadata_statistics_time),
                0);
        menu.addItem(6, //
                ResourceStrings.getString(StringResources.atk_metadata_statistics_time)//
                        + " (" + ResourceStrings.getString(StringResources.atk_metadata_statistics_in_motion) + ")",
                0);
        // Axis number 0 makes the chosen item set the X axis.
        showMenu(menu, StringResources.core_graphics_title_x, 0);
    }

    private boolean isLeftZone(MotionEvent touchEvent) {
        // A band touchRadius wide along the left edge, vertically centered and 4 * touchRadius
        // tall.
        return (touchEvent.getX() < touchRadius)
                && (touchEvent.getY() >= this.getHeight() / 2 - touchRadius * 2)
                && (touchEvent.getY() <= this.getHeight() / 2 + touchRadius * 2);
    }

    private void selectLeft() {
        showAxisMenu(1);
    }

    private boolean isRightZone(MotionEvent touchEvent) {
        // Mirrors the left zone along the right edge.
        return (touchEvent.getX() > this.getWidth() - touchRadius)
                && (touchEvent.getY() >= this.getHeight() / 2 - touchRadius * 2)
                && (touchEvent.getY() <= this.getHeight() / 2 + touchRadius * 2);
    }

    private void selectRight() {
        showAxisMenu(2);
    }

    private void showAxisMenu(int axisNo) {
        // Create configuration options for this axis:
        ActionDialog menu = new ListMenuDialog(this.getContext());
        menu.setClearSelection();
        menu.setCancelButton();

        // The none item with id -1 is always offered; AxisGraphic clears the Y series for id -1.
        menu.addItem(new TitledItem(-1,
                ResourceStrings.getString(StringResources.core_button_none),
                ResourceStrings.getString(StringResources.core_graphics_axis_none_desc),
                new CircleDrawable(Color.WHITE), null));

        // Create actions for this selection:
        TableView table = graphic.getData();
        // Without data only none is listed. Each other item appears only when hasData is true for
        // a column: speed (8) and both times (5, 6) are gated on column 4, incline (9) on 7,
        // altitude difference (14) on 12, and both pressures (10, 11) on 11.
        if (table != null) {
            if (table.hasData(7))
                menu.addItem(new TitledItem(7,
                        ResourceStrings.getString(StringResources.atk_metadata_location_elevation) //
                                + " (EGM96)",
                        ResourceStrings.getString(StringResources.core_graphics_axis_altitude_geoid_desc),
                        new CircleDrawable(Color.RED), null));

            if (table.hasData(12))
                menu.addItem(new TitledItem(12,
                        ResourceStrings.getString(StringResources.atk_metadata_location_barometric_elevation),
                        ResourceStrings.getString(StringResources.core_graphics_axis_altitude_baro_desc),
                        new CircleDrawable(0xff800000), null));

            if (table.hasData(4))
                menu.addItem(new TitledItem(8,
                        ResourceStrings.getString(StringResources.atk_metadata_statistics_speed),
                        ResourceStrings.getString(StringResources.core_graphics_axis_speed_desc),
                        new CircleDrawable(Color.BLUE), null));

            if (table.hasData(7))
                menu.addItem(new TitledItem(9,
                        ResourceStrings.getString(StringResources.atk_metadata_statistics_incline),
                        ResourceStrings.getString(StringResources.core_graphics_axis_incline_desc),
                        new CircleDrawable(0xff008000), null));

            if (table.hasData(12))
                menu.addItem(new TitledItem(14,
                        ResourceStrings.getString(StringResources.core_graphics_axis_altitude_diff_title),
                        ResourceStrings.getString(StringResources.core_graphics_axis_altitude_diff_desc),
                        new CircleDrawable(0xffffa500), null));

            if (table.hasData(11))
                menu.addItem(new TitledItem(11,
                        ResourceStrings.getString(StringResources.atk_metadata_pressure),
                        ResourceStrings.getString(StringResources.core_graphics_axis_pressure_raw_desc),
                        new CircleDrawable(Color.DKGRAY), null));

            if (table.hasData(11))
                menu.addItem(new TitledItem(10,
                        ResourceStrings.getString(StringResources.atk_metadata_pressure_sealevel),
                        ResourceStrings.getString(StringResources.core_graphics_axis_pressure_sl_desc),
                        new CircleDrawable(Color.GRAY), null));

            if (table.hasData(13))
                menu.addItem(new TitledItem(13,
                        ResourceStrings.getString(StringResources.atk_metadata_location_accuracy),
                        ResourceStrings.getString(StringResources.core_graphics_axis_accuracy_desc),
                        new CircleDrawable(0xff800080), null));

            // Length (3) is listed whenever a table is set, with no column check.
            menu.addItem(new TitledItem(3,
                    ResourceStrings.getString(StringResources.atk_metadata_statistics_length),
                    null,
                    new CircleDrawable(Color.BLACK), null));

            if (table.hasData(4))
                menu.addItem(new TitledItem(5,
                        ResourceStrings.getString(StringResources.atk_metadata_statistics_time),
                        null,
                        new CircleDrawable(Color.BLACK), null));

            if (table.hasData(4))
                menu.addItem(new TitledItem(6,
                        ResourceStrings.getString(StringResources.atk_metadata_statistics_time) //
                                + " (" + ResourceStrings.getString(StringResources.atk_metadata_statistics_in_motion) + ")",
                        null,
                        new CircleDrawable(Color.BLACK), null));
        }

        // The axis number given here (1 or 2) decides which Y series the chosen item replaces.
        showMenu(menu, StringResources.core_graphics_title_y, axisNo);
    }

    /**
     * Each menu gets its own MenuItemListener bound to axisNo, which passes the value it receives
     * to the graphic's setAxisId for that axis, then notifies axisListener and invalidates this
     * view.
     */
    private void showMenu(ActionDialog menu, int labelId, int axisNo) {
        // Show the menu; the chosen item is applied to the given axis:
        menu.show(new MenuItemListener(this, axisNo), labelId);
    }
}
