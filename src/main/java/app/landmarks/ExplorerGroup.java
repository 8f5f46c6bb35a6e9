/*
 * A titled group of ExplorerEntry rows built on BaseExplorerItem, so it shows a header row
 * followed by one row per entry. Row text, icon, click handling and enabled state are read from
 * the entry at the given index.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class ExplorerGroup extends BaseExplorerItem
{
    private final CharSequence title;
	private final ArrayList items;

    public ExplorerGroup(CellBuilder host, CharSequence title)
    {
		this(host, title, new ArrayList());
    }

	public ExplorerGroup(CellBuilder host, CharSequence title, ArrayList items)
	{
		super(host);

		this.title = title;
		// The list is kept rather than copied, so entries the caller adds later are counted at the
		// next data change.
		this.items = items;
	}

	public void addItem(ExplorerEntry item)
	{
		items.add(item);
	}

	@Override
    public CharSequence getTitle()
    {
        return title;
    }

	@Override
	protected int getItemCount()
	{
		// Because a title adds one row, a titled group counts at least 1 and is accepted by
		// ViewSourceList.add even with no entries.
		return items.size();
	}

	@Override
	public CharSequence getItemDescription(int index)
	{
		return ((ExplorerEntry)items.get(index)).getTitle();
	}

	@Override
	public CharSequence getItemTitle(int index)
	{
		return ((ExplorerEntry)items.get(index)).getDescription();
	}

	@Override
	public Drawable getItemIcon(int index)
	{
		return ((ExplorerEntry)items.get(index)).getIcon();
	}

	@Override
	public void onItemClick(int index, GroupOptCell view)
	{
		((ExplorerEntry)items.get(index)).notifyClick();
	}

	@Override
	public boolean isItemEnabled(int index)
	{
		return ((ExplorerEntry)items.get(index)).isSelectable();
	}

	@Override
	public boolean isItemLongClickable(int index)
	{
		return ((ExplorerEntry)items.get(index)).isLongClickable();
	}
}
