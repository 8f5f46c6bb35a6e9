/*
 * Reacts to the metadata checkbox on PrjDatumScreen. A real change of state updates prjEnabled and
 * reloads the preview, and any failure is logged instead of reaching the UI.
 */
package app.landmarks;

class PrjCheckedListener implements CheckedChangeListener {
    final PrjDatumScreen owner;

    PrjCheckedListener(PrjDatumScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(AbstractCheckBox chckbxGoTo, boolean checked) {
        try {
            // Repeated notifications with the same state skip the reload.
            if (owner.prjEnabled!=checked) {
            owner.prjEnabled = checked;
            owner.loadPreview();
        }
        } catch (Throwable e) {
            AppLog.logSilentException(this, e, "onCheckedChanged");
        }
    }
}
