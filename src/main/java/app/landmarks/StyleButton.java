/*
 * Lets the user choose a landmark swatch style: a tap opens a picker offering no style and "S",
 * both drawn in the button's fixed color. StyleSelectListener writes the choice into the edit text
 * and redraws the swatch from it.
 */
package app.landmarks;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

/**
* Stylable landmark widget.
* */
public class StyleButton extends DrawableButton implements View.OnClickListener, Refreshable {

	private final int color;

	final EditText editText;


	public StyleButton(Context context, int color) {
		super(context);
		this.color = color;
		this.editText = Services.get().createEditText(context);
		setOnClickListener(this);
	}


	public void setStyle_UIT(String style) {
		editText.setText(style);
		updateDrawable();
	}


	final void updateDrawable() {
		// The swatch is rebuilt from the edit text each time, so text set elsewhere shows only
		// after this runs.
		setImageDrawable_UIT(new SwatchDrawable(editText.getText().toString(),color));
	}


	public EditText getEditText() {
		return editText;
	}


	@Override
	public void refresh() {
		// Refreshing reopens the style picker.
		onClick(this);
	}


	@Override
	public void onClick(View view) {
		try {
			StyleSelectListener listener = new StyleSelectListener(this);
			Context context = getContext();
			new StylePicker(context,new String[] { null,Character.toString('S') },color).show(listener,StringResources.atk_metadata_style);
		} catch(Throwable e) { AppLog.logSilentException(this,e,"onClick"); }
	}

}
