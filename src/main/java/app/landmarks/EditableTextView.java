/*
 * An editable item that only shows a text label, centred and padded, and ignores activation,
 * finishing and edit mode.
 */
package app.landmarks;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class EditableTextView extends LinearLayout implements EditableItem {

	public EditableTextView(final Context context) {
		super(context);
		Services.getRegistry().setLayoutWithGap(this, 1, Gravity.CENTER);
		Services.getRegistry().applyPadding((View) this, 4);
	}

	public EditableTextView withText(final String newText) {
		setLabel(newText);
		return this;
	}

	public EditableTextView withTextRes(final int newTextResId) {
		setLabel(ResourceStrings.getString(newTextResId));
		return this;
	}

	@Override
	public void activate() {}

	@Override
	public void finish() {}

	@Override
	public View getView_UIT() {
		return this;
	}

	@Override
	public void setEditMode_UIT(final boolean on) {
		
	}

	/**
	 * Replaces any earlier label; a null text leaves the view with no children.
	 */
	protected void setLabel(final String capText) {
		removeAllViews();
		if (capText != null) {
			addView(Services.getRegistry().createLabel(getContext(), capText), LayoutRules.WRAP);
		}
	}

}
