/*
 * Item provider with a stored sort order that shows its sort options in a cancellable action
 * dialog, at priority 50.
 */
package app.landmarks;

import android.content.Context;

public abstract class SortMenuProvider implements ExplorerItemProvider
{
	protected int sortOrder = 0;
	
	public SortMenuProvider()
	{}
	
	public void setSortOrder(int sortOrder) 
	{
		this.sortOrder = sortOrder;
	}

	public int getSortOrder()
	{
		return this.sortOrder;
	}
	
	public boolean isSortOrder(int order)
	{
		return order == sortOrder;
	}
	
	@Override
	public int getPriority()
	{
		return 50;
	}

	public void show(Context context, Object current, Task callback)
	{
		ActionDialog dialog = new ActionDialog(context);
		dialog.setCancelButton();
		// populate receives flags 0 and singleSelection false, and the dialog itself gets no
		// select listener.
		populate(dialog, current, callback, 0, false);
		dialog.show((ItemSelectListener)null, StringIds.core_explorer_context_group_sort_title);
	}
	
	protected int getSortIconRes(boolean asc)
	{
		return asc ? DrawableRes.atk_toolkit_widget_ratio_on_24 : DrawableRes.atk_toolkit_widget_ratio_off_24;
	}

}
