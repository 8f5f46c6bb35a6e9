/*
 * Forwards a click on the dialog's negative button to the shared dialog listener as
 * BUTTON_NEGATIVE and does not dismiss the dialog itself; a null listener makes the click do
 * nothing.
 */
package app.landmarks;

import android.content.DialogInterface;
import android.view.View;

class NegativeButtonListener implements View.OnClickListener {
    private final DialogInterface.OnClickListener listener;
    private final DialogWrapper dialog;

    NegativeButtonListener(DialogInterface.OnClickListener listener, DialogWrapper dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        }
    }
}
