/*
 * Drop-down listener for the elevation choice: index 0 (the geoid entry) sets the dialog's
 * options.applyInverse to true, and any other index sets it to false.
 */
package app.landmarks;

class ElevationModeListener
implements ClickListener {
    final ElevationImportOptionsDialog dialog;

    ElevationModeListener(ElevationImportOptionsDialog elevationImportOptionsDialog) {
        this.dialog = elevationImportOptionsDialog;
    }

    @Override
    public void onClick_UIT(Object object, int n) {
        ElevationImportOptionsDialog elevationImportOptionsDialog = this.dialog;
        boolean geoidSelected = n == 0;
        elevationImportOptionsDialog.options.applyInverse = geoidSelected;
    }
}
