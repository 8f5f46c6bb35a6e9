/*
 * Handles the storage warning dialog: the positive button opens a StoragePathDialog at the storage
 * root, passing on the listener that saves the chosen path. Other buttons do nothing here.
 */
package app.landmarks;

import android.content.DialogInterface;

class StorageDeviceDialogListener extends DialogClickListener
{
    final CoreBuilder owner;
    private final ClickListener listener;

    StorageDeviceDialogListener(final CoreBuilder owner, final Object o, final ClickListener listener) {
        super(o);
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void handleClick(final DialogInterface dialogInterface, final int n) {
        if (n == DialogInterface.BUTTON_POSITIVE) {
            new StoragePathDialog(this.owner.host.getContext(), AppEnvironment.paths.getStorageRoot(), this.listener).show();
        }
    }
}
