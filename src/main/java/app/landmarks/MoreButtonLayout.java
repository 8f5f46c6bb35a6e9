/*
 * Builds a horizontal, centred button from a create icon and an upper-cased "more" label, laid out
 * through the registry's view helpers. A click on the layout itself is forwarded to the listener
 * set by setListener, with core_button_more as the action. Before a listener is set, clicks do
 * nothing.
 */
package app.landmarks;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MoreButtonLayout extends LinearLayout implements View.OnClickListener
{ private ClickListener listener = null;
	
	public MoreButtonLayout(Context context)
	{
		super(context);
		setBaselineAligned(false);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		ImageView icon = (ImageView)Services.getRegistry().withPadding(Services.getRegistry().createImageView(context, ResourceHelper.getDrawable(DrawableRes.app_action_create_24)),0,0,0,0);
		setOnClickListener(this);
		TextView l = (TextView)Services.getRegistry().withPadding(Services.getRegistry().createLabel(context, MenuIds.mb_mods_map_submenu_expand, StringUtils.upperCase(ResourceStrings.getString(StringId.core_button_more))),1,0,0,1);
		Services.getRegistry().setPadding(this,2,10,10,10);
		Services.getRegistry().addChild(this,icon,Services.getRegistry().createLayoutParams(16));
		Services.getRegistry().addChild(this,l,LayoutRules.defaultLayout);
	}
	
	public void setListener(ClickListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public void onClick(View view)
	{
		try {
			// Only clicks on this view are forwarded, and only once a listener is set.
			if (view == this && listener != null) {
				listener.onClick_UIT(this,StringId.core_button_more);
			}
		}
		catch (Throwable t) 
		{
			// Exceptions from the listener are logged and not passed on to the view system.
			AppLog.logSilentException(this,t,"onClick");
		}
	}
}
