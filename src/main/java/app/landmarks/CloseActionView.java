/*
 * Adds a close button to the explorer group header that ends multi-select mode. The button is
 * hidden on every reset and shown by bindTitle only when the bound item is a
 * MultiSelectItemsAdapter whose selection is active. Tapping it calls clearSelection on that
 * adapter, which turns the selection off and refreshes the explorer.
 */
package app.landmarks;

import android.content.Context;
import android.view.View;

public class CloseActionView extends ExplorerGroupView 
	{
	private final IconButton closeButton;

	public CloseActionView(Context context)
		{
		super(context);
		// This view is passed when the button is created, and onClick_UIT tells the button's
		// clicks apart from others by identity.
		this.closeButton = (IconButton)Services.getRegistry().padAll(Services.getRegistry().createIconButton(context, DrawableIds.app_action_close_24, this), 6);
		Services.getRegistry().addChild(this.actionRow,this.closeButton, Services.getRegistry().squareParams(36));
		}

	@Override
	protected void reset()
		{
		super.reset();
		// Hidden after every reset. bindTitle shows it again only while selection is active.
		this.closeButton.setVisibility(View.GONE);
		}

	@Override
	public void bindTitle(ExplorerItem items)
		{
		super.bindTitle(items);
		if (items instanceof MultiSelectItemsAdapter)
			{
			if (((MultiSelectItemsAdapter)items).isSelectionActive())
				{
				this.closeButton.setVisibility(View.VISIBLE);
				}
			}
		}

	@Override
	public void onClick_UIT(Object clickableView,
							int position)
		{
		// Any Throwable from a click is logged silently rather than passed on to the caller.
		try
			{
			if (clickableView == this.closeButton)
				{
				if (this.item instanceof MultiSelectItemsAdapter)
					{
					((MultiSelectItemsAdapter)this.item).clearSelection();
					}
				}
			else
				{
				super.onClick_UIT(clickableView, position);
				}
			}
		catch (Throwable t)
			{
			AppLog.logSilentException(this, t, "onClick");
			}
		}

	}
