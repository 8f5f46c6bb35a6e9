/*
 * Base class for view long-click listeners. Subclasses implement handleLongClick, and onLongClick
 * logs thrown errors against the given activity object.
 */
package app.landmarks;

import android.view.View;

public abstract class ViewLongClickListener implements View.OnLongClickListener {
    private final Object activity;

    public ViewLongClickListener(final Object activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        // If handleLongClick throws, handled stays false, so the long click is reported as not
        // consumed.
        boolean handled = false;
        try {
            handled = handleLongClick(view);
        } catch (Throwable e) {
            AppLog.logSilentException(activity, e, "onLongClick");
        }
        return handled;
    }

    public abstract boolean handleLongClick(View view);
}
