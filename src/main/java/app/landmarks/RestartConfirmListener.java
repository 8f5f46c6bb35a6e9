/*
 * On the restart prompt's positive button, it passes the stored UiContext to
 * CoreBuilder.handleExitRequest. That call finishes the activity, or asks for exit confirmation
 * first when that preference is set.
 */
package app.landmarks;

import android.content.DialogInterface;

class RestartConfirmListener extends DialogClickListener
{
    final CoreBuilder owner;
    private final UiContext pendingEntry;

    RestartConfirmListener(final CoreBuilder owner, final Object o, final UiContext pendingEntry) {
        super(o);
        this.owner = owner;
        this.pendingEntry = pendingEntry;
    }

    @Override
    public void handleClick(final DialogInterface dialogInterface, final int n) {
        if (n == DialogInterface.BUTTON_POSITIVE) {
            this.owner.handleExitRequest(this.pendingEntry);
        }
    }
}
