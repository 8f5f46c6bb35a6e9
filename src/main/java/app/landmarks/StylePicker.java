/*
 * Shows each style string as a swatch in the given color and stores that string, which may be
 * null, as the item's value for the selection listener.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
* Stylable landmark dialog picker.
* */
public class StylePicker extends ActionDialog {

	public StylePicker(Context context, String[] items, int color) {
		super(context);
		setCancelButton();
		setClearSelection();
		for(String item : items) {
			Drawable drawable = new SwatchDrawable(item,color);
			ImageView view = Services.get().createImageView(context,drawable);
			// Each row is at least 48 density-scaled pixels tall.
			view.setMinimumHeight(DisplayScale.scaleRound(48f));
			addView(view).setValue(item);
		}
	}


	@Override
	protected ItemListAdapter createAdapter() {
		return new EnabledItemAdapter(context,items);
	}

}
