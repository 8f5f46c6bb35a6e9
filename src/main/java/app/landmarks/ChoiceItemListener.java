/*
 * Writes the selected menu entry onto the choice button, then asks the owning dialog to advance,
 * so a form can be filled field by field.
 */
package app.landmarks;

import android.widget.Button;

class ChoiceItemListener implements ItemSelectListener {
	final ChoiceClickListener parent;
	private final Button button;

	ChoiceItemListener(ChoiceClickListener parent, Button button) {
		this.parent = parent;
		this.button = button;
	}

	@Override
	public void onItemSelected_UIT(ActionDialog dialog, ListItem item, int id) {
		button.setText(item.getText());
		parent.dialog.focusNext(button);
	}
}
