/*
 * Chooses how a landmark's label is composed; the choice is kept as a string in an edit text and
 * the button shows a matching caption. A tap opens a two-entry dialog offering the empty value and
 * "C", and NameSelectListener writes the pick back and calls refreshLabel.
 */
package app.landmarks;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
* Stylable landmark metadata value widget.
* */
public class NameButton extends Button implements View.OnClickListener, Refreshable {

	final EditText editText;


	public NameButton(Context context) {
		super(context);
		this.editText = Services.getRegistry().createEditText(context);
		setOnClickListener(this);
	}


	public static String labelFor(String value) {
		// A value that TagUtil counts as a geometry tag shows the name caption alone; any other
		// value shows location plus name.
		return TagUtil.isGeometryTag(value) ? ResourceStrings.getString(StringResources.atk_metadata_name) : ResourceStrings.getString(StringResources.atk_metadata_location) + " + " + ResourceStrings.getString(StringResources.atk_metadata_name);
	}


	public void setStyle_UIT(String value) {
		editText.setText(value);
		refreshLabel();
	}


	final void refreshLabel() {
		setText(labelFor(editText.getText().toString()));
	}


	public EditText getEditText() {
		return editText;
	}


	@Override
	public void refresh() {
		// Refreshing reopens the choice dialog.
		onClick(this);
	}


	@Override
	public void onClick(View view) {
		try {
			NameSelectListener listener = new NameSelectListener(this);
			Context context = getContext();
			ActionDialog dialog = new ActionDialog(context);
			dialog.setCancelButton();
			dialog.setClearSelection();
			// Each item's value is the string that gets stored on selection, so the listener reads
			// it back as a String.
			dialog.addItem(0,labelFor("")).setValue("");
			dialog.addItem(1,labelFor("C")).setValue("C");
			dialog.show(listener,StringResources.atk_metadata_style);
		} catch(Throwable e) { AppLog.logSilentException(this,e,"onClick"); }
	}

}
