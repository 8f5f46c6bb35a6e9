/*
 * Passes the location format id chosen in the format dialog to the owner view, which looks up that
 * format and applies it to the location button, the settings and the coordinate column buttons.
 */
package app.landmarks;

import android.widget.Button;

class FormatChosenCallback implements LocationFormatListener {
    final LocationFormatClickListener2 parent;

    private final Button button;

    FormatChosenCallback(LocationFormatClickListener2 parent, final Button button) {
        this.parent = parent;


        this.button = button;
    }

    @Override
    public void onLocationFormatChosen_UIT(String format) {
        parent.owner.setButtonFromKey(button, format);
    }
}
