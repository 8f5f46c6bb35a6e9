/*
 * Horizontal row view with a 24x24 icon that forwards its own clicks to a ClickListener with a
 * fixed button id. A long press shows a toast only when long-click text has been set. Setters
 * return this so calls can be chained after construction. Exceptions from either callback are
 * logged and swallowed, so a failing action cannot escape into the view's event handling.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class MenuItemButton extends LinearLayout implements View.OnClickListener, View.OnLongClickListener
{
	private CharSequence longClickText = null;
	private final ClickListener action;
	private final int buttonId;
	protected final ImageView icon;
	
	public MenuItemButton(Context context, int buttonId, ClickListener action)
	{
		super(context);
		
		// buttonId is passed back as the id argument of onClick_UIT, letting one listener serve
		// several buttons.
		this.buttonId = buttonId;
		this.action = action;
		
		// The icon is added as the first child, so subclasses that add children afterwards place
		// them to its right.
		this.icon = (ImageView)Services.getRegistry().padAll(Services.getRegistry().newImageView(context), 0);
		
		this.setBaselineAligned(false);
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setGravity(Gravity.CENTER_VERTICAL);
		// The view registers itself as its own click listener; onClick then forwards to action.
		this.setOnClickListener(this);
		// Padding values go through Services.getRegistry().applyPadding;
		// MenuItemLabelButton.setAlternativeOffset later widens only the left side.
		this.setPaddingDp(8, 8, 10, 8);
		Services.getRegistry().addChild(this, this.icon, Services.getRegistry().sizeParams(24, 24));
	}
	
	public MenuItemButton(Context context, ClickListener action)
	{   this(context, 0, action); }
	
	protected void setPaddingDp(int left, int top, int right, int bottom)
	{   Services.getRegistry().applyPadding(this, left, top, right, bottom); }
	
	public int getButtonId()
	{   return this.buttonId; }
	
	public MenuItemButton setIconResource(int drawable)
	{
		this.icon.setImageResource(drawable);
		return this;
	}
	
	public MenuItemButton setIconDrawable(Drawable drawable)
	{
		this.icon.setImageDrawable(drawable);
		return this;
	}
	
	public MenuItemButton setLongClickTextResource(int text)
	{   return this.setLongClickText(ResourceStrings.getString(text)); }
	
	/**
	 * Setting null removes the long-click listener, so a long press is no longer consumed and
	 * falls through to default handling.
	 */
	public MenuItemButton setLongClickText(CharSequence text)
	{
		this.longClickText = text;
		
		if (this.longClickText != null)
		{   this.setOnLongClickListener(this); }
		else
		{   this.setOnLongClickListener(null); }
		
		return this;
	}
	
	@Override
	public void onClick(View button)
	{
		try
		{
			// Forwarding needs the clicked view to be this button and an action to be present;
			// otherwise the click is ignored.
			if ((button == this) && (this.action != null))
			{   this.action.onClick_UIT(this, this.buttonId); }
		}
		catch (Throwable ex)
		{   AppLog.logSilentException(this, ex, "onClick"); }
	}
	
	@Override
	public boolean onLongClick(View button)
	{
		try
		{
			if (this.longClickText != null)
			{
				Services.getRegistry().showToast(this, button, this.longClickText);
				// Returning true consumes the long press after the toast; every other path,
				// including a caught exception, returns false.
				return true;
			}
		}
		catch (Throwable ex)
		{   AppLog.logSilentException(this, ex, "onLongClick"); }
		
		return false;
	}
	
}
