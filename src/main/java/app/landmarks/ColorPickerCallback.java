/*
 * Connects a preset swatch to the picker dialog. On selection it first dismisses the dialog, then
 * passes the swatch's color string straight to the dialog's own listener. Preset picks therefore
 * skip the dialog's OK handling and its opacity slider completely.
 */
package app.landmarks;

class ColorPickerCallback implements ColorListener {

    // ----------------------------------------------------------------------
    // Members
    // ----------------------------------------------------------------------

    final ColorPickerDialog dialog;

    // ----------------------------------------------------------------------
    // Construction
    // ----------------------------------------------------------------------

    ColorPickerCallback(final ColorPickerDialog dialog) {
        this.dialog = dialog;
    }

    // ----------------------------------------------------------------------
    // ColorListener
    // ----------------------------------------------------------------------

    @Override
    public void onColorSelected(final String color) {
        dialog.dismiss();
        dialog.listener.onColorSelected(color);
    }
}
