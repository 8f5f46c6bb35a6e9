/*
 * Forwards a click on the dialog's neutral button to the shared dialog listener as BUTTON_NEUTRAL
 * and does not dismiss the dialog itself; a null listener makes the click do nothing.
 */
package app.landmarks;

import android.content.DialogInterface;
import android.view.View;

class NeutralButtonListener implements View.OnClickListener {
    private final DialogInterface.OnClickListener listener;
    private final DialogWrapper dialog;

    NeutralButtonListener(DialogInterface.OnClickListener listener, DialogWrapper dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
        }
    }
}
