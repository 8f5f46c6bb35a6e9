package app.landmarks;

import android.content.Context;

/**
 * The standard text input dialog with {@link EditText} field.
 */
public class TextInputDialog extends FormDialog {
	
	/**
	 * The field for text input.
	 */
	protected final InputField inputField;
	
	/**
	 * Instance constructor.
	 */
	public TextInputDialog(Context context,int title,ClickListener callback) {
		this(context, title, 0, callback);
	}
	
	/**
	 * Instance constructor.
	 */
	public TextInputDialog(Context context,CharSequence title,ClickListener callback) {
		this(context, title, 0, StringResources.atk_metadata_name, callback);	
	}
	
	/**
	 * Instance constructor.
	 */
	public TextInputDialog(Context context,int title,int icon,ClickListener callback) {
		this(context, title, icon, StringResources.atk_metadata_name, callback);
	}
	
	/**
	 * Instance constructor.
	 */
	public TextInputDialog(Context context,int title,int icon,int hint,ClickListener callback) {
		this(context, ResourceStrings.getString(title), icon, hint, callback);
	}
	
	/**
	 * Instance constructor.
	 */
	public TextInputDialog(Context context,CharSequence title,int icon,int hint,ClickListener callback) {
		// Builds a single field hinted as a name, gives it focus, and adds OK and Cancel.
		super(context,title,icon,callback);
		// The field starts empty; use setText to prefill it.
		inputField = contentView.addInputField("",hint);
		inputField.requestFocus();
		addOkButton();
		addCancelButton();
	}

	/**
	 * Sets the text contents.
	 */
	public void setText(String text) {
		// Null or empty text clears the field. Otherwise the text is trimmed and selected, so
		// typing replaces it.
		if (StringUtils.isEmpty((CharSequence) text)) {
			inputField.getEditText().setText("");
		} else {
			inputField.getEditText().setText(StringUtils.trimToNull(text));
			inputField.getEditText().setSelection(0,inputField.getEditText().length());
		}
	}

	/**
	 * @return The text contents.
	 */
	public String getText() {
		// Returns null for empty or whitespace-only input, never an empty string.
		return getFieldText(inputField);
	}
	
}
