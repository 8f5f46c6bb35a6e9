/*
 * Form dialog with one name field and OK and cancel buttons. The given click listener receives the
 * button press and reads the typed name through getName.
 */
package app.landmarks;

import android.content.Context;

public class NewWorkspaceDialog extends FormDialog {
	/**
	 * Field initialisers run after the FormDialog constructor returns, so contentView is read only
	 * after that constructor has finished.
	 */
	private final InputField nameField = contentView.addInputField("", StringResources.atk_metadata_name);

	public NewWorkspaceDialog(final Context context, final ClickListener listener) {
		super(context, StringResources.core_button_create, 0 , listener);
		nameField.requestFocus();
		addOkButton();
		addCancelButton();
	}

	public String getName() {
		return getFieldText(nameField);
	}
}
