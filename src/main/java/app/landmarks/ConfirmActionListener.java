/*
 * Runs the given Task only when the positive button of a confirmation dialog is clicked; negative,
 * neutral or any other button id does nothing.
 */
package app.landmarks;

import android.content.DialogInterface;

class ConfirmActionListener extends DialogClickListener {
    private final Task callback;

    ConfirmActionListener(Object caller, Task callback) {
        super(caller);
        this.callback = callback;
    }

    @Override
    public void handleClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            callback.execute();
        }
    }
}
