/*
 * Header row view for explorer sections: a divider image sits above a column with an upper-cased
 * title and a description, next to an action button row. bindTitle resets the view and fills it
 * from an ExplorerItem. A CollapsibleItem gets an expand icon and toggles its stored state on tap.
 * Expandable items reveal the action button and call activate on a long click. The view starts in,
 * and is reset to, the collapsed layout, so each bind only turns on what its item needs.
 */
package app.landmarks;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ExplorerGroupView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener, ClickListener, TitleCellBinder
{
	/**
	 * The item currently bound; after reset it is null, and clicks then do nothing.
	 */
	protected ExplorerItem item = null;
	protected boolean expanded = true;

	protected final ImageView icon;
	protected final TextView titleView;
	protected final TextView descriptionView;
	protected final IconButton actionButton;
	protected final LinearLayout actionRow;
	protected final LinearLayout textContainer;
	protected final LinearLayout contentContainer;

	public ExplorerGroupView(Context context)
	{
		super(context);

		// The first child, placed above the content.
		icon = Services.getRegistry().createImageView(context, new HorizontalDivider());

		titleView = Services.getRegistry().setGravity((TextView)Services.getRegistry().padView(Services.getRegistry().createLabel(context, LayoutIds.atk_explorer_group_title), 10, 4, 0, 2), 3);

		descriptionView = Services.getRegistry().setGravity((TextView)Services.getRegistry().padView(Services.getRegistry().createLabel(context, LayoutIds.atk_explorer_group_description), 10, 0, 0, 2), 3);

		// This view is passed as the button's ClickListener; onClick_UIT acts only when the sender
		// is this button.
		actionButton = (IconButton)Services.getRegistry().padAll(Services.getRegistry().newActionButtonIcon(context, DrawableIds.app_action_menu_24, ResourceHelper.getDrawable(DrawableIds.app_action_menu_24), this), 6);

		actionRow = (LinearLayout)Services.getRegistry().padAll((View)Services.getRegistry().createLayout(context, 0, 48), 0);
		actionRow.setOnClickListener(this);
		Services.getRegistry().addToLayout(actionRow,
				/**/actionButton,
				/**/Services.getRegistry().createLayoutParams(36));

		textContainer = Services.getRegistry().createLayout(context, 1, 3);
		textContainer.addView(titleView, LayoutRules.g);
		textContainer.addView(descriptionView, LayoutRules.g);

		contentContainer = (LinearLayout)Services.getRegistry().padView(Services.getRegistry().createLinearLayout(context, 0), 0, 6, 12, 0);
		Services.getRegistry().addChild(contentContainer, textContainer, LayoutRules.k);
		Services.getRegistry().addChild(contentContainer, actionRow, LayoutRules.f);

		// Taps anywhere on the row go to onClick, which toggles collapsible items.
		setOnClickListener(this);

		setBaselineAligned(false);
		setOrientation(VERTICAL);

		addView(icon, LayoutRules.e);
		addView(contentContainer, LayoutRules.e);

		Services.getRegistry().padView(this, 0, 8, 0, 0);

		// Starts in the collapsed layout so the first bind begins from the same state a reset
		// leaves.
		collapse();
	}

	/**
	 * Clears everything a previous bind may have set, because list rows are reused for other
	 * items.
	 */
	protected void reset()
	{
		item = null;
		collapse();
		setTitle(null);
		setDescription(null);
		setOnLongClickListener(null);
	}

	@Override
	public void bindTitle(ExplorerItem item)
	{
		reset();
		this.item = item;
		setTitle(item.getTitle());

		if(item instanceof CollapsibleItem)
		{
			bindToggleItem((CollapsibleItem)item);
		}
		else
		{
			bindItem(item, false, false);
		}
	}

	protected void bindToggleItem(CollapsibleItem toggleItem)
	{
		// A CollapsibleItem that is not toggleable takes the plain branch in bindItem.
		bindItem(toggleItem, toggleItem.isToggleable(), toggleItem.isCollapsed());
	}

	protected void collapse()
	{
		// The baseline layout: no title icon, the description hidden with its short indent, and
		// the action row invisible but still taking its space.
		expanded = false;
		Services.getRegistry().setTextIcon(titleView, null, 0);
		Services.getRegistry().padView(descriptionView, 10, 0, 0, 2);
		descriptionView.setVisibility(GONE);
		actionRow.setVisibility(INVISIBLE);
	}

	protected void bindItem(ExplorerItem item, boolean toggleable, boolean collapsed)
	{
		// When isCollapsed is true, the row shows the description, shows the action row for
		// expandable items and uses the expand-less icon. Otherwise it shows only the expand-more
		// icon. Both cases use the wider 40 indent for the description.
		if(toggleable)
		{
			if(collapsed)
			{
				expanded = true;
				setDescription(item.getDescription());
				descriptionView.setVisibility(VISIBLE);

				if(item.isExpandable())
				{
					actionRow.setVisibility(VISIBLE);
					setOnLongClickListener(this);
				}

				Services.getRegistry().setTextIcon(titleView, ResourceHelper.getDrawable(DrawableIds.app_action_expand_less_24), 6);
				Services.getRegistry().padView(descriptionView, 40, 0, 0, 2);
			}
			else
			{
				Services.getRegistry().setTextIcon(titleView, ResourceHelper.getDrawable(DrawableIds.app_action_expand_more_24), 6);
				Services.getRegistry().padView(descriptionView, 40, 0, 0, 2);
			}
		}
		else
		{
			// Plain items show a description only when one exists, and keep the short indent from
			// collapse.
			CharSequence desc = item.getDescription();

			if(desc != null)
            {
                setDescription(desc);
                descriptionView.setVisibility(VISIBLE);
            }

			if(item.isExpandable())
			{
				actionRow.setVisibility(VISIBLE);
				setOnLongClickListener(this);
			}
		}
	}

	public void setTitle(CharSequence title)
	{
		titleView.setText(StringUtils.upperCaseLocale(title));
	}

	public void setDescription(CharSequence description)
	{
		descriptionView.setText(description);
	}

	@Override
    public boolean onLongClick(View view)
    {
		if(view == this)
		{
			try
			{
				if(item != null)
				{
					if(item.isExpandable())
					{
						item.activate();
					}
				}
				// Consumes the long click even when the item is not expandable.
				return true;
			}
			catch(Throwable error)
			{
				AppLog.logSilentException(this, error, "onClick");
				return false;
			}
        }

		return false;
    }

	@Override
	public void onClick(View view)
	{
		try
		{
			if(view == this)
			{
				if(item instanceof CollapsibleItem)
				{
					CollapsibleItem collapsible = (CollapsibleItem)item;
					// Inverts the stored state; setCollapsed writes the flag and re-shows the
					// explorer's root list.
					boolean c = collapsible.isCollapsed()? false: true;
					collapsible.setCollapsed(c);
					expanded = c;
				}
			}
		}
		catch(Throwable error)
		{
			AppLog.logSilentException(this, error, "onClick");
		}
	}


	@Override
	public void onClick_UIT(Object sender, int where)
	{
		try
		{
			// Only the action button triggers activate here; other senders are ignored.
			if(sender == actionButton)
			{
				if(item != null)
				{
					if(item.isExpandable())
					{
						item.activate();
					}
				}
			}
		}
		catch(Throwable error)
		{
			AppLog.logSilentException(this, error, "onClick");
		}
	}
}
