/*
 * Runs a wrapped Task through Tasks.execute when a dialog or view click arrives, and create
 * returns null rather than a listener when the task is null.
 */
package app.landmarks;

import android.content.DialogInterface;

public class ActionClickListener implements ClickListener {
    public static ActionClickListener create(final Task action) {
        return action == null ? null : new ActionClickListener(action);
    }

    private final Task action;

    public ActionClickListener(final Task action) {
        this.action = action;
    }

    @Override
    public void onClick_UIT(Object dialogOrView, int button) {
        // Every button value except BUTTON_NEGATIVE runs the task, and errors are logged rather
        // than rethrown.
        if (button != DialogInterface.BUTTON_NEGATIVE)
            try { Tasks.execute(action); } catch (Throwable e) { AppLog.logSilentException(this, e, "onClick"); }
    }
}
