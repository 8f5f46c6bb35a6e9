/*
 * Icon button whose normal and disabled images are looked up by the icon id, with the title shown
 * as a tooltip.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public class ActionButton extends IconButton implements View.OnLongClickListener {

	public ActionButton(Context context,int id,int title,ClickListener listener) {
		this(context,id,ResourceStrings.getString(title),listener);
	}
	
	public ActionButton(Context context,int id,CharSequence title,ClickListener listener) {
		super(context,id,DrawableLookup.getDrawable(id),6,listener);
		setTooltip(title);
	}
	
	@Override
	public void setIconResource(int id) {
		setIcon(id, DrawableLookup.getDrawable(id));
	}
	
	@Override
	public void setIcon(int id,Drawable icon) {
		super.setIcon(id, icon);
		// The enabled state is read when the icon is set, so the disabled image is picked only if
		// the button is already disabled at that moment.
		if (!isEnabled()) setImageDrawable(DrawableLookup.getDisabledDrawable(id));
	}
	
}
