package app.landmarks;

import android.content.Context;

/**
 * Paints a line graph (drawable) of time series data (from the data table).
 * The class has a more compact layout than the {@link SelectableGraphic} class.
 * The {@link #setData(TableView table)} method must be called prior to repainting the image.
 */
public class CompactGraphic extends AxisGraphic {

    /**
     * Initialize a graphic
     *
     * @param context the themed context.
     */
    public CompactGraphic(final Context context) {
        super(context);

        // Configure the painting parameters:
        setBorderStyle(0);
        setPadding(0, 20, 0, 20);
        // Same thin stroke as SelectableGraphic. layout was already created by the AxisGraphic
        // constructor.
        layout.setStrokeWidth(.75f);
    }
}
