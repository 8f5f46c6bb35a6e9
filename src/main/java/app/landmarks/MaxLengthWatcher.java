/*
 * Moves focus to the next form field once a fixed-width numeric field is full. A leading minus
 * sign does not count toward the width.
 */
package app.landmarks;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class MaxLengthWatcher implements TextWatcher {
	final SearchDialog dialog;
	private final NumberedItem field;
	private final EditText editText;

	MaxLengthWatcher(SearchDialog dialog, NumberedItem field, EditText editText) {
		this.dialog = dialog;
		this.field = field;
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}
	
	@Override
	public void afterTextChanged(Editable s) {
		try {
			// Empty text never advances.
			if (s.length() > 0) {
				int sign = 0;

				if (s.charAt(0) == '-') {
					sign = 1;
				}

				// With getDigits() of 3, "123" and "-123" advance, while "-12" does not.
				if (sign == 0 && s.length() >= field.getDigits() || sign != 0 && s.length() >= field.getDigits() + 1) {
					dialog.focusNext(editText);
				}
			}
		} catch (Throwable t) {
			AppLog.logSilentException(this, t, "afterTextChanged");
		}
	}
}
