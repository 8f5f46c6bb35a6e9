package app.landmarks;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.Window;
import android.widget.Button;

/**
 * Wraps an AlertDialog. show() calls Compat.setWindowDisplayOverKeyguard before the dialog
 * appears, so the window setting is in place when it is first shown.
 */
public class DialogWrapper implements DialogInterface {
    private final AlertDialog dialog;

    public DialogWrapper(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        Compat.setWindowDisplayOverKeyguard(this.dialog.getWindow(), true);
        this.dialog.show();
    }

    @Override // android.content.DialogInterface
    public void cancel() {
        this.dialog.cancel();
    }

    @Override // android.content.DialogInterface
    public void dismiss() {
        this.dialog.dismiss();
    }

    public Window getWindow() {
        return this.dialog.getWindow();
    }

    public Button getButton(int whichButton) {
        return this.dialog.getButton(whichButton);
    }
}
