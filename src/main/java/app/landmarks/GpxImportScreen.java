package app.landmarks;

import android.content.Context;

/**
 * GPX import options dialog.
 */
public class GpxImportScreen extends ElevationImportOptionsDialog {

    /**
     * Constructs a GPX import dialog.
     *
     * @param context  context to use
     * @param title    dialog title
     * @param params   import parameters
     * @param explorer reference to the explorer
     * @param callback completion callback
     */
    public GpxImportScreen(
            Context context, String title, PlaceDescriptor params,
            Explorer explorer, ClickListener callback) {
        super(context, title, params, explorer, callback);
    }

    @Override
    protected void setupExplorer(Explorer explorer) {
        // The base options come first, then the GPS week-rollover fix.
        super.setupExplorer(explorer);
        addGpsWeekOption();
    }

}
