/*
 * Finishes the host activity through the owning CoreBuilder when the exit confirmation's positive
 * button is pressed; any other button does nothing here.
 */
package app.landmarks;

import android.content.DialogInterface;

class ExitConfirmListener extends DialogClickListener
{
    final CoreBuilder owner;

    ExitConfirmListener(final CoreBuilder owner, final Object o) {
        super(o);
        this.owner = owner;
    }

    @Override
    public void handleClick(final DialogInterface dialogInterface, final int n) {
        if (n == DialogInterface.BUTTON_POSITIVE) {
            this.owner.host.finish();
        }
    }
}
