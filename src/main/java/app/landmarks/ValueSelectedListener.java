package app.landmarks;

/**
 * Registers observers of the event of changing its value selection.
 * App code can register subscribers for this event.
 */
public interface ValueSelectedListener {
    /**
     * Subscribe to the event of changing a value selection.
     *
     * @param sender The object that sent the event.
     * @param value  The selected value.
     */
    void onValueSelected(final AxisPickerView sender, int value);
}
