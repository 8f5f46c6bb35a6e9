/*
 * Shows and edits a track's dash pattern: a tap opens a picker of the preset patterns, and the
 * chosen int array is stored, formatted into the edit text and drawn as a preview on the button.
 * Style strings enter through setDashes_UIT, which parses them into the same array form.
 */
package app.landmarks;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

/**
* Stylable track widget.
* */
public class DashButton extends DrawableButton implements View.OnClickListener, ItemSelectListener, Refreshable {

	private final EditText editText;


	public DashButton(Context context) {
		super(context);
		this.editText = Services.getRegistry().createEditText(context);
		// No pattern is set at first, so getEditDashes returns null and the preview is a solid
		// line.
		this.dashes = null;
		setOnClickListener(this);
	}


	public void setDashes_UIT(String style) {
		dashes = DashStyles.parseDashes(style);
		updateDisplay();
	}


	private void updateDisplay() {
		editText.setText(getEditDashes());
		setImageDrawable_UIT(new DashDrawable(dashes));

	}

	public EditText getEditText() {
		return editText;
	}


	public String getEditDashes() {
		return dashes==null ? null : DashStyles.formatDashes(dashes);
	}


	@Override
	public void refresh() {
		// Refreshing reopens the pattern picker.
		onClick(this);
	}


	private int[] dashes;


	@Override
	public void onClick(View v) {
		try {
			Context context = getContext();
			DashPicker picker = new DashPicker(context,DashStyles.DASH_PATTERNS);
			picker.show(this,StringResources.atk_metadata_style);
		} catch(Throwable e) { AppLog.logSilentException(this,e,"onClick"); }
	}


	@Override
	public void onItemSelected_UIT(ActionDialog sender, ListItem item, int position) {
		// The item value is the int array that DashPicker stored with the item.
		dashes = (int[])item.getValue();
		updateDisplay();
	}

}
