/*
 * Base row view for explorer lists that remembers which ViewSource and index it shows;
 * bindGroupOpt always calls reset first, so subclasses clear old content by overriding reset.
 */
package app.landmarks;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

public abstract class BaseCellView extends LinearLayout implements GroupOptCell
{
	protected ViewSource groupOpt = null;
	protected int indexInGroupOpt = 0;
	
	public BaseCellView(Context context)
	{
		super(context);
		
		setBaselineAligned(false);
		setGravity(Gravity.CENTER_VERTICAL);
		// Minimum height is 42 scaled through DisplayScale.scaleRound.
		setMinimumHeight(DisplayScale.scaleRound(42f));
	}

	@Override
	public int getIndexInGroupOpt()
	{
		return this.indexInGroupOpt;
	}
	
	@Override
	public ViewSource getGroupOpt() 
	{
		return this.groupOpt;
	}

	protected void reset()
	{
		this.groupOpt = null;
		this.indexInGroupOpt = 0;
	}
	
	@Override
	public void bindGroupOpt(ViewSource groupOpt, int position)
	{
		reset();
		this.groupOpt = groupOpt;
		this.indexInGroupOpt = position;
	}
}
