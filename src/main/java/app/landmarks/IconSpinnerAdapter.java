/*
 * Spinner adapter over a new ItemListAdapter. In the open list, ordinary items are shown as
 * SpinnerItemView rows, reused when the recycled view is one. The closed face is a single
 * vertically centred label with an optional leading icon. Both builders log failures and fall back
 * to an error text view.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class IconSpinnerAdapter extends DropDownAdapter
{
	private final boolean showLastFirst;

	private Drawable icon = null;

	public IconSpinnerAdapter(Context context, Drawable icon, boolean showLastFirst)
	{
		super(new ItemListAdapter(context));
		this.showLastFirst = showLastFirst;

		this.icon = icon;
	}

	public void setIcon(Drawable icon)
	{
		this.icon = icon;
	}

	/**
	 * View-type items go to the base builder. Others reuse convertView only when it is already a
	 * SpinnerItemView, because bind resets every field it sets.
	 */
	@Override
	protected View buildItemView(int position, View convertView, ViewGroup parent)
	{
		View view = null;

		try
		{
			ListItem item = getItemAt(position);

			if ( item.isView() )
			{
				view = super.buildItemView(position, convertView, parent);
			}
			else
			{
				SpinnerItemView itemView = null;

				if ( convertView instanceof SpinnerItemView ) itemView = (SpinnerItemView)convertView;
				else itemView = new SpinnerItemView(getContext());

				itemView.bind(item);

				view = itemView;
			}

			return view;

		} catch (Throwable tr) {
			AppLog.logException(this, tr, "_doGetView_UIT");
		}

		return Services.getRegistry().createText(getContext(),
				ResourceStrings.getString(StringResources.core_toolkit_error_occured_s));
	}

	/**
	 * Builds a new label on every call and ignores convertView; it uses 8-unit top and bottom
	 * padding and draws the icon only when one has been set.
	 */
	@Override
	protected View buildDropDownView(int position, View convertView, ViewGroup parent)
	{
		try
		{
			// With showLastFirst, the last position shows the first item's text; with 3 items,
			// position 2 displays item 0.
			ListItem item = (showLastFirst && position == (getCount() - 1) ? getItemAt(0) : getItemAt(position));

			TextView view = Services.getRegistry().createLabel(getContext(),
					LayoutIds.atk_context_menu_simple_title, item.getText());
			Services.getRegistry().setGravity(view, Gravity.CENTER_VERTICAL);
			Services.getRegistry().setPadding(view, 0, 8, 0, 8);

			if ( icon != null ) Services.getRegistry().setCompoundDrawable(view, icon, 0);

			return view;

		} catch (Throwable tr) {
			AppLog.logException(this, tr, "_doGetDropDownView_UIT");
		}

		return Services.getRegistry().createText(getContext(),
				ResourceStrings.getString(StringResources.core_toolkit_error_occured_s));
	}

}
