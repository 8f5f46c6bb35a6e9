/*
 * Holds a prepared DialogBuilder together with the title, icon, button string ids, listener and
 * flag until the task runs, then passes them all to Dialogs.displayDialog, which adds the buttons,
 * creates the dialog and shows it. Dialogs.postBuilderDialog creates and dispatches this task; the
 * field named message receives the dialog title from there.
 */
package app.landmarks;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

class BuilderDialogTask extends SafeTask {
    private final DialogBuilder builder;
    private final CharSequence message;
    private final Drawable icon;
    private final int positiveButton;
    private final int negativeButton;
    private final int neutralButton;
    private final DialogInterface.OnClickListener listener;
    private final boolean disableNonPositive;

    BuilderDialogTask(Object owner, DialogBuilder builder, CharSequence message, Drawable icon,
                      int positiveButton, int negativeButton, int neutralButton,
                      DialogInterface.OnClickListener listener, boolean disableNonPositive) {
        super(owner);
        this.builder = builder;
        this.message = message;
        this.icon = icon;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.neutralButton = neutralButton;
        this.listener = listener;
        this.disableNonPositive = disableNonPositive;
    }

    @Override
    public void runTask() {
        // The builder already carries the message text, which Dialogs.buildAndShowDialog set
        // before the task was dispatched.
        Dialogs.displayDialog(builder, message, icon, positiveButton, negativeButton, neutralButton, listener, disableNonPositive);
    }
}
