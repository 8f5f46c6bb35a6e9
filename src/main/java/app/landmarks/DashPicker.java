/*
 * Lists each supplied dash pattern as a preview at least 192 by 48 scaled pixels. The pattern
 * array itself becomes the item's value, which DashButton casts back to int[] on selection.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
* Stylable track dialog picker.
* */
public class DashPicker extends ActionDialog {

	public DashPicker(Context context, int[][] items) {
		super(context);
		setCancelButton();
		setClearSelection();
		for(int[] item : items) {
			Drawable drawable = new DashDrawable(item);
			ImageView view = Services.get().createImageView(context,drawable);
			view.setMinimumHeight(DisplayScale.scaleRound(48f));
			view.setMinimumWidth(DisplayScale.scaleRound(192f));
			addView(view).setValue(item);
		}
	}


	@Override
	protected ItemListAdapter createAdapter() {
		return new EnabledItemAdapter(context,items);
	}

}
