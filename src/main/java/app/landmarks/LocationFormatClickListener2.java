/*
 * Opens the location format chooser when the location button is tapped. The chosen format id comes
 * back through a FormatChosenCallback bound to the same button, so the button, settings and
 * coordinate columns are updated together.
 */
package app.landmarks;

import android.view.View;
import android.widget.Button;

class LocationFormatClickListener2 extends ViewClickListener {
    final BaseImportView owner;

    private final Button button;

    LocationFormatClickListener2(BaseImportView view, Object unregisterWith, Button button) {
        super(unregisterWith);
        this.owner = view;
        this.button = button;


    }

    @Override
    public void handleClick(View v) {
        FormatChosenCallback callback = new FormatChosenCallback(this, button);
        owner.showFormatChooser(callback);
    }
}
