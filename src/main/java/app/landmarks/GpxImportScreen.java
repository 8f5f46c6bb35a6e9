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
            ExplorerScreen explorer, ClickListener callback) {
        super(context, title, params, explorer, callback);
    }

    @Override
    protected void setup(ExplorerScreen explorer) {
        // The base setup runs first; its buttons are then replaced by the single "more" button and
        // refreshed so the change shows.
        super.setup(explorer);
        buttons.clear();
        buttons.add(StringIds2.core_button_more);
        updateButtons();
    }

}
