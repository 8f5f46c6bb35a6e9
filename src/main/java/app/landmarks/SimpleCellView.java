/*
 * Row with a 36 by 36 icon on the left and a title over an optional description, filled from an
 * AbstractViewSource. Binding resets the row first, then sets the text, icon and checkable state;
 * when the row is checkable, the icon area takes clicks for the bound item.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SimpleCellView extends BaseCellView implements View.OnClickListener
{
	protected final ImageView icon;
	protected final TextView titleView;
	protected final TextView descriptionView;
	protected final LinearLayout iconContainer;
	protected final LinearLayout textContainer;
	
	protected boolean checkable = false;

	public SimpleCellView(Context context)
	{
		super(context);
		
		this.icon = Services.getRegistry().createImageView(context);
		this.titleView = (TextView)Services.getRegistry().detachAndPad((View)Services.getRegistry().inflate(context, LayoutIds.atk_explorer_cell_simple_title), 0);
		this.titleView.setTextSize(18);
		this.descriptionView = (TextView)Services.getRegistry().detachAndPad((View)Services.getRegistry().inflate(context, LayoutIds.atk_explorer_cell_simple_description), 0);
		// The icon column keeps its natural width and the text column takes the remaining weight,
		// as set by the addView calls at the end.
		this.iconContainer = Services.getRegistry().setGravity((LinearLayout)Services.getRegistry().setPadding(Services.getRegistry().createLinearLayout(context, LinearLayout.VERTICAL), 16, 10, 16, 10), 16);
		Services.getRegistry().addView(this.iconContainer, this.icon, Services.getRegistry().createLayoutParams(36, 36));
		this.textContainer = Services.getRegistry().setGravity((LinearLayout)Services.getRegistry().setPadding(Services.getRegistry().createLinearLayout(context, LinearLayout.VERTICAL), 0, 6, 6, 6), 16);
		Services.getRegistry().addView(this.textContainer, this.titleView, LayoutRules.FILL_WIDTH);
		Services.getRegistry().addView(this.textContainer, this.descriptionView, LayoutRules.FILL_WIDTH);
		
		setOrientation(LinearLayout.HORIZONTAL);
		Services.getRegistry().addView(this, this.iconContainer, LayoutRules.WRAP_CONTENT);
		Services.getRegistry().addView(this, this.textContainer, LayoutRules.FILL_WEIGHT);
	}

	@Override
	protected void reset()
	{
		super.reset();
		this.titleView.setText(null);
		this.titleView.setTextSize(18f);
		this.descriptionView.setText(null);
		// Resetting hides the description and clears the icon, so a recycled row never shows the
		// previous item's extra line or image; bindItem only reveals what the new item provides.
		this.descriptionView.setVisibility(View.GONE);
		this.icon.setImageDrawable(null);
		setCheckable(false);
	}
	
	@Override
	public void bindGroupOpt(ViewSource groupOpt, int itemPosition)
	{
		super.bindGroupOpt(groupOpt, itemPosition);
		// Sources of other ViewSource types are bound but get no content, leaving the row cleared.
		if (groupOpt instanceof AbstractViewSource) bindItem((AbstractViewSource)groupOpt, itemPosition);
	}
	
	protected void bindItem(AbstractViewSource groupOpt, int index)
	{
		this.titleView.setText(groupOpt.getItemDescription(index));
		// Text size follows the item's getItemHeight value; reset restores 18 for the next bind.
		this.titleView.setTextSize(groupOpt.getItemHeight(index));
		CharSequence desc = groupOpt.getItemTitle(index);
		if (desc != null) 
		{
			this.descriptionView.setText(desc);
			this.descriptionView.setVisibility(View.VISIBLE);
		}
		Bitmap bmp = groupOpt.getItemBitmap(index);
		// The icon source is chosen in order: bitmap, then drawable, then a resource id from
		// getItemFlags.
		if (bmp != null)
		{
			this.icon.setImageBitmap(bmp);
		}
		else
		{
			Drawable draw = groupOpt.getItemIcon(index);
			if (draw != null) this.icon.setImageDrawable(draw);
			else this.icon.setImageResource(groupOpt.getItemFlags(index));
		}
		
		setCheckable(groupOpt.isItemEnabled(index));
	}
	
	private void setCheckable(boolean value)
	{
		// Listeners change only when the flag flips; disabling also calls setClickable(false),
		// because setting a click listener on an Android view makes it clickable.
		if (this.checkable != value)
		{
			this.checkable = value;
			
			if (this.checkable) this.iconContainer.setOnClickListener(this);
			else
			{
				this.iconContainer.setOnClickListener(null);
				this.iconContainer.setClickable(false);
			}
		}
	}
	
	@Override
	public void onClick(View view)
	{
		// Click errors are caught and logged, so a failure in the source does not propagate to the
		// framework.
		try
		{
			if (view == this.iconContainer && this.groupOpt != null && this.groupOpt.isItemEnabled(indexInGroupOpt))
			{
				this.groupOpt.isItemLongClickable(indexInGroupOpt);
			}
		}
		catch (Throwable t)
		{
			AppLog.logSilentException(this, t, "onClick");
		}
	}
}
