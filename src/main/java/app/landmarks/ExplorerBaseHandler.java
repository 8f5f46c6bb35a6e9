/*
 * Base view source whose items ignore clicks and report themselves as neither enabled nor
 * long-clickable; subclasses override these methods to make items interactive.
 */
package app.landmarks;

public abstract class ExplorerBaseHandler extends AbstractViewSource
{

    public ExplorerBaseHandler(CellBuilder cellbuilder)
    {
        super(cellbuilder);
    }

    @Override
    public void onItemClick(int i, GroupOptCell groupoptcell)
    {
    }

    @Override
    public boolean isItemEnabled(int i)
    {
        return false;
    }

    @Override
    public boolean isItemLongClickable(int i)
    {
        return false;
    }
}
