package app.landmarks;

import android.content.Context;

/**
 * Paints a line graph (drawable) of time series data.
 * This class encapsulates a {@link AxisGraphic} by adding a label with an icon, and a cursor.
 * The cursor allows selection of a single data row at a time.
 * The {@link #setData(TableView table)} method must be called prior to repainting the image.
 */
public class SelectableGraphic extends AxisGraphic {

    // Label (overlay) with the icon:
    private final AxisLabelRenderer cursorSelector;

    // Cursor (overlay) for the values layer:
    private final CursorRenderer valueSelector;

    /**
     * Initialize a graphic from a reference template.
     *
     * @param context  the themed context.
     * @param reference the graphic to create a this new child from.
     * @param iconId  the ID of the icon to draw.
     */
    public SelectableGraphic(final Context context, final int iconId, AxisGraphic reference) {
        // Builds the painters first; the data and axes are copied afterwards.
        this(context, iconId);

        // setData comes first because it applies this instance's default axes. The three calls
        // below then replace those with the reference's ids. Without a table they only record the
        // ids.
        super.setData(reference.getData());
        super.setAxisId(0, reference.getAxisId(0));
        super.setAxisId(1, reference.getAxisId(1));
        super.setAxisId(2, reference.getAxisId(2));
    }

    /**
     * Initialize a graphic from a map themed context.
     * After creating the graphic, call the {@link #setData(TableView table)} method prior to
     * drawing on it.
     *
     * @param context the map themed context.
     * @param iconId  the ID of the icon to draw.
     */
    public SelectableGraphic(final Context context, final int iconId) {
        super(context);

        // Configure the painting parameters:
        setPaddingAll(15);
        layout.setStrokeWidth(.75f);

        // Configure label on the interior of the graphic:
        cursorSelector = (AxisLabelRenderer) addStaticPainter(new AxisLabelRenderer(this));

        // Configure the cursor selecting values:
        valueSelector = (CursorRenderer) addDynamicPainter(new CursorRenderer(this));

        // Configure the label:
        cursorSelector.setIconResource(iconId);
    }

    /**
     * Sets the index of the selected value in the table by a user action.
     *
     * @param index the index of the selected value.
     */
    public void setSelection(int index) {
        // The index is not checked here. AxisPickerView clamps it to 0 .. rows - 1 before calling.
        valueSelector.setCursorIndex(index);
    }
}
