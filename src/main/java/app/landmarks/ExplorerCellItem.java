/*
 * Base for collapsible explorer items shown by ExplorerCell2: default item type 2, a no-op hook
 * for delivering images later, and a per-index selection flag.
 */
package app.landmarks;

public abstract class ExplorerCellItem extends CollapsibleItem
    implements SimpleViewSource
{

    public ExplorerCellItem(ExplorerController explorercontroller)
    {
        super(explorercontroller);
    }

    public void onBindItem(GroupOptSelectListener groupoptselectlistener, int i)
    {
    }

    @Override
    protected int getDefaultItemType()
    {
        return 2;
    }

    public abstract boolean isSelected(int i);
}
