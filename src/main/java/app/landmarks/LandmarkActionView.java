/*
 * Context-menu cell showing a tinted icon and a size-14 label for one action. A click notifies the
 * owning menu before running the action, and any exception is logged silently.
 */
package app.landmarks;

import android.content.Context;
import android.view.View;

public class LandmarkActionView
	extends MenuItemLabelButton
	implements View.OnClickListener
	{
	private final CellGroupList menu;

	public LandmarkActionView(
		Context con, CellGroupList menu,
		int labelId, int res, int colorId,
		ClickListener action)
		{
		super(con, labelId, action);
		this.menu = menu;
		this.label.setTextSize(14);
		setIconDrawable(DrawableFactory.tint(res,
			ResourceHelper.getColor(colorId)));
		setText(labelId);
		}

	@Override
	public void onClick(View v)
		{
		try
			{
			menu.notifyChanged();
			super.onClick(v);
			}
		catch (Throwable t)
			{
			AppLog.logSilentException(this, t, "onClick");
			}
		}
	}
