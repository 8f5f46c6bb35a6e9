/*
 * Base class for dialog button listeners. Subclasses implement handleClick, and onClick wraps it
 * so any thrown error is logged against the given activity object instead of propagating.
 */
package app.landmarks;

import android.content.DialogInterface;

public abstract class DialogClickListener implements DialogInterface.OnClickListener {
    private final Object activity;

    public DialogClickListener(Object activity) {
        this.activity = activity;
    }


    public void onClick(DialogInterface dialogInterface, int i) {
        try {
            handleClick(dialogInterface, i);
        } catch (Throwable e) {
            AppLog.logSilentException(activity, e, "onClick");
        }
    }

    public abstract void handleClick(DialogInterface dialogInterface, int i);
}
