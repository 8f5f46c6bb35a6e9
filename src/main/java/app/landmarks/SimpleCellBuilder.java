/*
 * Builds one kind of list cell, reusing a passed view when it has the right type and otherwise
 * creating a SimpleCellView; subclasses change the type through isCellView and createCellView.
 */
package app.landmarks;

import android.content.Context;
import android.view.View;

public class SimpleCellBuilder implements CellBuilder
{
	protected final Context context;
	
	public SimpleCellBuilder(Context context)
	{
		this.context = context;
	}
	
	@Override
	public int getViewTypeCount()
	{
		return 1;
	}
	
	@Override
	public View getView(ViewSource groupOpt, int position, View cellView)
	{
		return bindCell(groupOpt, position, cellView);
	}
	
	protected View bindCell(ViewSource groupOpt, int position, View cellView)
	{
		GroupOptCell view = null;
		// A null view is simply replaced; a non-null view of another type is logged first.
		if (cellView != null && isCellView(cellView)) view = (GroupOptCell)cellView;
		else 
		{
			if (cellView != null) 
				AppLog.logSilentConcern(this, "_onDisplayCell_UIT", "bad type convert view: " + cellView.getClass().getSimpleName());
			view = createCellView(context);
		}
		view.bindGroupOpt(groupOpt, position);
		return (View)view;
	}

	protected boolean isCellView(View cellView)
	{
		return cellView instanceof SimpleCellView;
	}
	
	protected GroupOptCell createCellView(Context context)
	{
		return new SimpleCellView(context);
	}
}
