/*
 * Checkbox listener behind the GPS week option: the checked state is written straight into the
 * dialog's options.verbose flag.
 */
package app.landmarks;

class GpsWeekFixListener
implements CheckedChangeListener {
    final ImportOptionsDialog dialog;

    GpsWeekFixListener(ImportOptionsDialog importOptionsDialog) {
        this.dialog = importOptionsDialog;
    }

    @Override
    public void onCheckedChanged(AbstractCheckBox abstractCheckBox, boolean checked) {
        this.dialog.options.verbose = checked;
    }
}
