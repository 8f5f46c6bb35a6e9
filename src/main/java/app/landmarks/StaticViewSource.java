/*
 * Shows a fixed array of prebuilt views as rows. Its view type is -1, so the adapter does not
 * recycle them. GroupOptCell rows are bound back to this source, so their clicks reach the
 * optional listener with the view and its index.
 */
package app.landmarks;

import android.view.View;

public class StaticViewSource implements ViewSource
{
	private final View[] views;
	private final ClickListener listener;

	public StaticViewSource(View... views)
	{
		this(views, null);
	}

	public StaticViewSource(View view, ClickListener listener)
	{
		this(new View[] { view }, listener);
	}

	public StaticViewSource(View[] views, ClickListener listener)
	{
		this.views = views;
		this.listener = listener;
	}

	@Override
	public int getCount()
	{
		return views.length;
	}

	@Override
	public void onItemClick(int index, GroupOptCell view)
	{
		if(listener != null)
		{
			listener.onClick_UIT(views[index], index);
		}
	}

	@Override
	public View getView(int index, View reuse)
	{
		if(views[index] instanceof GroupOptCell)
		{
			((GroupOptCell)views[index]).bindGroupOpt(this, index);
		}
		return views[index];
	}

	@Override
	public boolean isItemLongClickable(int index)
	{
		return false;
	}

	@Override
	public int getItemViewType(int index)
	{
		return -1;
	}

	@Override
	public boolean isItemSelectable(int index)
	{
		// Rows are selectable only when a click listener was given.
		return listener != null;
	}

	@Override
	public boolean isItemEnabled(int index)
	{
		return false;
	}
}
