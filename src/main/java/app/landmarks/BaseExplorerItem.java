/*
 * Adds an optional header row to a source. When getTitle is non-null, row 0 becomes a
 * non-selectable title row of view type 0 and the data rows follow it, so a title with 3 items
 * yields a count of 4.
 */
package app.landmarks;

public abstract class BaseExplorerItem extends AbstractViewSource implements ExplorerItem
{
    public BaseExplorerItem(CellBuilder host)
    {
        super(host);
    }

	@Override
	public int getCount()
	{
		return hasTitle()? getItemCount()+1: getItemCount();
	}

	@Override
	public int getItemViewType(int index)
	{
		return hasTitle() && index == 0? 0 : getDefaultItemType();
	}

	@Override
	public boolean isItemSelectable(int index)
	{
		return hasTitle() && index == 0? false : true;
	}

    @Override
    public boolean hasTitle()
    {
        return getTitle() != null;
    }

    @Override
    public CharSequence getDescription()
    {
        return null;
    }

    @Override
    public boolean isExpandable()
    {
        return false;
    }

    @Override
    public boolean activate()
    {
        return false;
    }
}
