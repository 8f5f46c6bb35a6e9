/*
 * Image button that shows an icon from a Drawable or, when none is given, from a resource id, and
 * reports clicks to a ClickListener together with that id. When disabled it swaps in a disabled
 * variant from DrawableFilters. That variant is re-derived from the stored id and drawable
 * whenever the enabled state changes. A tooltip, when set, is shown as a toast on long press.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public class IconButton extends ImageView implements View.OnClickListener, View.OnLongClickListener
{
    /**
     * Passed to the click listener, and used to load the icon whenever icon is null.
     */
    private int iconId = 0;
	/**
	 * Takes precedence over iconId whenever it is non-null.
	 */
	private Drawable icon = null;
    private CharSequence tooltip = null;
    private ClickListener clickListener = null;
	
	// constructors
	// ----------------------------------------------------------------------
	
    public IconButton(Context context, int iconId, Drawable icon, int padding, ClickListener clickListener)
    {
		super(context);
		
        this.clickListener = clickListener;
		this.iconId = iconId;
		this.icon = icon;
		
        ViewBuilder.getInstance().detachAndPad(this, padding);
        this.setScaleType(ScaleType.FIT_CENTER);
		this.setAdjustViewBounds(true);
		
		// The enabled state is not consulted here; a newly created view is enabled, so the plain
		// icon is shown.
		if (icon != null)
		{
			this.setImageDrawable(icon);
		}
		else
		{
			this.setImageResource(iconId);
		}
		this.setOnClickListener(this);
	}
	
	// public
	// ----------------------------------------------------------------------
	
    public int getIconId()
    {
        return iconId;
    }
	
	public void setIconPadding(int horizontalPadding, int verticalPadding)
	{
		ViewBuilder.getInstance().detachAndPadXY(this, horizontalPadding, verticalPadding);
	}
	
	public void setIconResource(int iconId)
	{
		// Clears any drawable, so the resource id is used from now on.
		this.setIcon(iconId, null);
	}
	
	public void setIcon(int iconId, Drawable icon)
	{
		this.iconId = iconId;
		this.icon = icon;
		
		if (this.isEnabled())
		{
			if (icon != null)
			{
				this.setImageDrawable(icon);
			}
			else
			{
				this.setImageResource(iconId);
			}
		}
		else
		{
			if (icon != null)
			{
				this.setImageDrawable(DrawableFilters.getDisabled(icon));
			}
			else
			{
				this.setImageDrawable(DrawableFilters.getDisabledResource(iconId));
			}
		}
	}
	
	public void setEnabled(boolean enabled)
	{
		// Ignores calls that do not change the state, so the icon is rebuilt only on a real
		// change.
		if (this.isEnabled() != enabled)
		{
			super.setEnabled(enabled);
			this.setIcon(iconId, icon);
		}
	}
    
	public IconButton setTooltipResource(int resourceId)
	{
		setTooltip(ResourceStrings.getString(resourceId));
		return this;
	}
	
	/**
	 * Returns nothing, as View.setTooltip of the platform it overrides.
	 */
	public void setTooltip(CharSequence tooltip)
	{
		// The long-click listener is installed only while a tooltip is set, so a button without a
		// tooltip gets no long-click listener.
		if (this.tooltip != null)
		{
			this.setOnLongClickListener(null);
		}
		this.tooltip = tooltip;
		if (this.tooltip != null)
		{
            this.setOnLongClickListener(this);
		}
    }
	
	public CharSequence getTooltipOpt()
	{
		return tooltip;
	}
	
	public IconButton setClickListener(ClickListener clickListener)
	{
		this.clickListener = clickListener;
		return this;
	}
	
	public ClickListener getClickListenerOpt()
	{
		return clickListener;
	}
	
	// View.OnClickListener
	// ----------------------------------------------------------------------
	
	@Override public void onClick(View view)
	{
        try
        {
            if (clickListener != null)
            {
                // The id lets one listener tell apart several buttons it is attached to.
                clickListener.onClick_UIT(this, iconId);
            }
		}
		catch (Throwable t)
        {
            AppLog.logSilentException(this, t, "onClick");
        }
    }
	
	// View.OnLongClickListener
	// ----------------------------------------------------------------------
	
    @Override public boolean onLongClick(View view)
    {
        try
        {
			if (tooltip != null)
			{
				ViewBuilder.getInstance().showToast(this, view, tooltip);
				return true;
			}
		}
		catch (Throwable t)
        {
            AppLog.logSilentException(this, t, "onLongClick");
        }
        // Returning false when no tooltip was shown, or after a failure, leaves the long press
        // unconsumed.
        return false;
    }
	
}
