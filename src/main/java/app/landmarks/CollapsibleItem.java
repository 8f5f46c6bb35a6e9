/*
 * An explorer section whose open state lives in the shared FlagStore under its title string, so
 * items with the same title share one state. Changing that state re-shows the explorer's root
 * list.
 */
package app.landmarks;

public abstract class CollapsibleItem extends BaseExplorerItem implements ReadOnlyViewSource
{
	protected final Explorer explorer;

    public CollapsibleItem(Explorer host)
    {
        super(host.getCellBuilder());
		this.explorer = host;
    }

    protected void refresh()
    {
        explorer.showRootList();
    }

    public boolean isToggleable()
    {
        return true;
    }

	public boolean isCollapsed()
	{
		// A non-toggleable item always counts as collapsed.
		return !isToggleable() || FlagStore.isFlagSet(StringUtils.asString(getTitle()));
	}

	public void setCollapsed(boolean value)
	{
		if(isToggleable())
		{
            FlagStore.setFlag(StringUtils.asString(getTitle()), value);
			refresh();
		}
	}

	@Override
	public int getCount()
	{
		// Reports a single row unless isCollapsed returns true; in that case the full title-aware
		// count from the base class is used.
		return (isToggleable() && !isCollapsed())? 1 : super.getCount();
	}
}
