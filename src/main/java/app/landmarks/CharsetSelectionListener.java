/*
 * Click listener for the charset drop-down: it copies the chosen item's string value into the
 * dialog's parser options as the encoding, then calls the dialog's onCharsetChanged hook so
 * subclasses can react.
 */
package app.landmarks;

class CharsetSelectionListener
implements ClickListener {
    final ImportOptionsDialog dialog;
    private final DropDownAdapter adapter;

    CharsetSelectionListener(ImportOptionsDialog importOptionsDialog, DropDownAdapter dropDownAdapter) {
        this.dialog = importOptionsDialog;
        this.adapter = dropDownAdapter;
    }

    @Override
    public void onClick_UIT(Object object, int n) {
        this.dialog.options.encoding = this.adapter.getItemAt(n).getAs(String.class);
        this.dialog.onCharsetChanged();
    }
}
