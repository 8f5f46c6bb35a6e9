/*
 * Immutable row data for an ExplorerGroup: title, description, optional icon, and a click listener
 * that is told the entry and the position given at construction. Entries report themselves as
 * neither selectable nor long-clickable.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

public class ExplorerEntry extends ObjectHolder
{
    private final int position;
    private final ClickListener listener;
    private final CharSequence title;
    private final CharSequence description;
	private final Drawable icon;

	public ExplorerEntry(int position, CharSequence title, CharSequence description, ClickListener listener)
	{
		this(position, title, description, null, listener);
	}

    public ExplorerEntry(int position, CharSequence title, CharSequence description, Drawable icon, ClickListener listener)
    {
        this.position = position;
        this.listener = listener;

        this.title = title;
        this.description = description;
		this.icon = icon;
    }

	public CharSequence getTitle()
	{
		return title;
	}

    public CharSequence getDescription()
	{
		return description;
	}

	public Drawable getIcon()
	{
		return icon;
	}

	public void notifyClick()
    {
        // A null listener makes clicks a no-op.
        if(listener != null)
        {
            listener.onClick_UIT(this, position);
        }
    }

    public boolean isSelectable()
    {
        return false;
    }

	public boolean isLongClickable()
	{
		return false;
	}
}
