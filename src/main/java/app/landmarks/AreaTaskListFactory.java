/*
 * Cell builder for the task list: it creates AreaTaskItemView cells and tells the base builder
 * that views of that type are its cells.
 */
package app.landmarks;

import android.content.Context;
import android.view.View;

public class AreaTaskListFactory extends SimpleCellBuilder
	{
	public AreaTaskListFactory(Context context)
		{
		super(context);
		}
	
	@Override
	protected boolean isCellView(View view)
		{
		return view instanceof AreaTaskItemView;
		}
	
	@Override
	protected GroupOptCell createCellView(Context context)
		{
		return new AreaTaskItemView(context);
		}
	}
