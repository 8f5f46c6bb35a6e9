/*
 * Confirmation handler for the clear button: the positive button undisplays every landmark of its
 * submenu, and any other button does nothing.
 */
package app.landmarks;

import android.content.DialogInterface;

class UndisplayConfirmListener2 extends DialogClickListener {
    final LandmarksSubmenu2 submenu;

    UndisplayConfirmListener2(LandmarksSubmenu2 submenu, Object owner) {
        super(owner);
        this.submenu = submenu;
    }

    @Override
    public void handleClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            submenu.undisplayAll();
        }
    }
}
