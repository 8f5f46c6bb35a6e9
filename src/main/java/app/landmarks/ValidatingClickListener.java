/*
 * Positive-button handler for a FormDialog that has mandatory fields. It checks each visible field
 * with FormDialog.validate and closes the dialog only when all of them pass.
 */
package app.landmarks;

import android.content.DialogInterface;
import android.view.View;

import java.util.ArrayList;

class ValidatingClickListener extends ViewClickListener {
    final FormDialog owner;
	private final ArrayList<InputField> fields;
	private final DialogWrapper dialog;
	
	ValidatingClickListener(FormDialog argOwner,Object task,ArrayList<InputField> fields, DialogWrapper dialog) {
		super(task);
		owner = argOwner;
		this.fields = fields;
		this.dialog = dialog;
	}
	
	@Override
	public void handleClick(View view) {
		boolean valid = true;
		for (InputField field : fields) {
			// Hidden fields skip validation and get any old error cleared.
			if (field.getVisibility() == View.VISIBLE) {
				if (!owner.validate(field)) {
					valid = false;
					// continue skips clearing the error that validate just set. The loop still
					// checks every field, so all errors show at once.
					continue;
				}
			}
			field.setError(null);
		}
		// On success the dialog is dismissed first, then the form callback runs with
		// BUTTON_POSITIVE.
		if (valid) {
			dialog.dismiss();
			owner.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
		}
	}
}
