/*
 * Cell builder that shows a separate selection cell while a ToggleableViewSource has selection
 * active, and otherwise the plain cell from its parent.
 */
package app.landmarks;

import android.content.Context;
import android.view.View;

public class OptionCellBuilder extends TitleCellBuilder
{
	public OptionCellBuilder(Context context)
	{
		super(context);
	}
	
	@Override
	public int getViewTypeCount()
	{
		return 3;
	}

	@Override
	protected View bindCell(ViewSource groupOpt, int position, View cellView)
	{
		GroupOptCell view = null;
		// Positions arrive here already shifted past any title row by TitleCellBuilder.getView.
		if (!(groupOpt instanceof ToggleableViewSource) || !((ToggleableViewSource)groupOpt).isSelectionActive()) return super.bindCell(groupOpt,  position, cellView);
		else
		{
			// A recycled view of another type is logged and replaced, not cast.
			if (cellView != null && isSelectionCellView(cellView)) view = (GroupOptCell)cellView;
			else 
			{
				if (cellView != null) 
					AppLog.logSilentConcern(this, "_onDisplayCell_UIT", "bad type convert view: " + cellView.getClass().getSimpleName());
				view = createSelectionCellView(context);
			}
			view.bindGroupOpt(groupOpt, position);
			return (View)view;
		}
	}
	
	protected boolean isSelectionCellView(View cellView)
	{
		return cellView instanceof SimpleCellView;
	}
	
	protected GroupOptCell createSelectionCellView(Context context)
	{
		return new SimpleCellView(context);
	}
 }
