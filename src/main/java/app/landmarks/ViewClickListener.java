/*
 * Base class for view click listeners. Subclasses implement handleClick, and onClick logs any
 * thrown error against the given activity object instead of propagating it.
 */
package app.landmarks;

import android.view.View;

public abstract class ViewClickListener implements View.OnClickListener {
    private final Object activity;

    public ViewClickListener(final Object activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        try {
            handleClick(view);
        } catch (Throwable e) {
            AppLog.logSilentException(activity, e, "onClick");
        }
    }

    public abstract void handleClick(View view);
}
