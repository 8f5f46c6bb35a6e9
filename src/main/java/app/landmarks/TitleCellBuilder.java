/*
 * Cell builder for ExplorerItem sources that may start with a title row; it uses an
 * ExplorerGroupView for that row and the parent's cells for the rest.
 */
package app.landmarks;

import android.content.Context;
import android.view.View;

public class TitleCellBuilder extends SimpleCellBuilder
{
	public TitleCellBuilder(Context context)
	{
		super(context);
	}
	
	@Override
	public int getViewTypeCount()
	{
		return 2;
	}

	@Override
	public View getView(ViewSource groupOpt, int position, View cellView)
	{
		// Every source passed here must be an ExplorerItem or the cast fails; with a title,
		// position 0 is the title row and position 3 binds item 2.
		ExplorerItem item = (ExplorerItem)groupOpt;
		return item.hasTitle() ? position == 0 ? bindTitleView(item, cellView) : bindCell(item, position - 1, cellView) : bindCell(item, position, cellView);
	}
	
	protected View bindTitleView(ExplorerItem item, View cellView)
	{
		TitleCellBinder view = null;
		if (cellView != null && isTitleView(cellView)) view = (TitleCellBinder)cellView;
		else 
		{
			if (cellView != null) 
				AppLog.logSilentConcern(this, "_onDisplayTitle_UIT", "bad type convert view: " + cellView.getClass().getSimpleName());
			view = createTitleView(context);
		}
		view.bindTitle(item);
		return (View)view;
	}

	protected boolean isTitleView(View cellView)
	{
		return cellView instanceof ExplorerGroupView;
	}
	
	protected TitleCellBinder createTitleView(Context context)
	{
		return new ExplorerGroupView(context);
	}
}
