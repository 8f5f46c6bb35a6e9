/*
 * Handles the permission error dialog by opening the app's system settings page from the host
 * context; other buttons do nothing here.
 */
package app.landmarks;

import android.content.DialogInterface;

class PermissionDialogListener extends DialogClickListener
{
    final CoreBuilder owner;

    PermissionDialogListener(final CoreBuilder owner, final Object o) {
        super(o);
        this.owner = owner;
    }

    @Override
    public void handleClick(final DialogInterface dialogInterface, final int n) {
        // The neutral button is the settings button shown by showPermissionError.
        if (n == DialogInterface.BUTTON_NEUTRAL) {
            IntentHelper.openAppSettings(this.owner.getHost().getContext());
        }
    }
}
