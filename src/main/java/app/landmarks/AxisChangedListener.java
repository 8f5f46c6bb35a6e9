package app.landmarks;

/**
 * Registers observers of the event of changing an axis metric.
 */
public interface AxisChangedListener {
    /**
     * Observe the event of changing a the time series metric of a graphic axis.
     *
     * @param sender Te object that sent the event.
     * @param axisNo The no. of the axis (1: Y1, 2: Y2).
     * @param item   The metric associated with the axis.
     */
    void onAxisChanged(final AxisPickerView sender, int axisNo, int item);
}
