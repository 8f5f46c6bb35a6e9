/*
 * Applies a field chosen from the column menu to its button, copying the item's text and
 * FieldType, and marks the owner's choices as kept so that a preview reload does not guess over
 * them.
 */
package app.landmarks;

import android.widget.Button;

class FieldTypeMenuItemListener implements ItemSelectListener {
    final FieldTypeMenuClickListener parent;

    private final Button button;

    FieldTypeMenuItemListener(FieldTypeMenuClickListener parent, final Button button) {
        this.parent = parent;


        this.button = button;
    }

    @Override
    public void onItemSelected_UIT(ActionDialog dlg, ListItem item, int flags) {
        final FieldType flag = item.getAs(FieldType.class);
        parent.owner.setButtonState(button, item.getText(), flag);
        parent.owner.keepSelections = true;
    }
}
