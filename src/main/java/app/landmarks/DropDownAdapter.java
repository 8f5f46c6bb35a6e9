/*
 * Presents the items of a wrapped ItemListAdapter in an Android Spinner, passing most adapter
 * calls straight through to it. The selected entry is not kept as an index here; it is whichever
 * ListItem has its bold flag set, so getSelectedIndex and setSelectedIndex read and write that
 * flag across the item list. attachSpinner installs this object as both the spinner's adapter and
 * its item-selected listener, then restores the bold item as the spinner's selection.
 * onItemSelected moves the bold flag and forwards the choice to the ClickListener. The closed
 * spinner face (getView) is built by buildDropDownView, and the rows of the open list
 * (getDropDownView) are built by buildItemView; subclasses override those two builders.
 */
package app.landmarks;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Spinner;

import java.util.ArrayList;

public class DropDownAdapter implements SelectableAdapter
{
	protected Spinner spinner = null;
	/**
	 * Receives onClick_UIT for selectable items; it is also called for view-type items, but only
	 * when no spinner is attached.
	 */
	protected ClickListener listener = null;
	protected final ItemListAdapter adapter;

	@Override
	public Object getItem(int position)
	{
		return getItemAt(position);
	}

	public DropDownAdapter(ItemListAdapter adapter)
	{
		this.adapter = adapter;
	}

	public Context getContext()
	{
		return adapter.getContext();
	}

	public void setListener(ClickListener listener)
	{
		this.listener = listener;
	}

	public ListItem addItem(ListItem item)
	{
		adapter.addItem(item);
		return item;
	}

	public ArrayList getItems()
	{
		return adapter.getItems();
	}

	/**
	 * Returns the position of the first bold item, or -1 when none is bold or the list is empty;
	 * for items [plain, bold, bold] the result is 1.
	 */
	public int getSelectedIndex()
	{
		int index = 0;

		for (Object item : adapter.getItems())
		{
			if ( ((ListItem)item).isBold() ) return index;

			index++;
		}

		return -1;
	}

	/**
	 * Sets the bold flag on the item at selIndex and clears it on every other item, so an
	 * out-of-range value such as -1 leaves nothing bold; observers are not notified here.
	 */
	public void setSelectedIndex(int selIndex)
	{
		int index = 0;

		for (Object item : adapter.getItems())
		{
			((ListItem)item).setBold(index == selIndex);

			index++;
		}
	}

	public void attachSpinner(Spinner spinner)
	{
		// The old spinner's listener is cleared first so it stops calling back into this adapter;
		// passing null simply detaches.
		if ( this.spinner != null ) this.spinner.setOnItemSelectedListener(null);

		this.spinner = spinner;

		if ( this.spinner != null )
		{
			// The adapter must be set before setSelection, or the restored position would not
			// refer to these items.
			this.spinner.setAdapter(this);

				int selIndex = getSelectedIndex();
				if ( selIndex >= 0 ) this.spinner.setSelection(selIndex);

			this.spinner.setOnItemSelectedListener(this);
		}
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer)
	{
		adapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer)
	{
		adapter.unregisterDataSetObserver(observer);
	}

	public void notifyChanged()
	{
		adapter.notifyChanged();
	}

	@Override
	public boolean areAllItemsEnabled()
	{
		return adapter.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position)
	{
		return adapter.isEnabled(position);
	}

	@Override
	public boolean hasStableIds()
	{
		return adapter.hasStableIds();
	}

	@Override
	public boolean isEmpty()
	{
		return adapter.isEmpty();
	}

	@Override
	public int getCount()
	{
		return adapter.getCount();
	}

	public ListItem getItemAt(int position)
	{
		return adapter.getEntry(position);
	}

	@Override
	public long getItemId(int position)
	{
		return adapter.getItemId(position);
	}

	@Override
	public int getViewTypeCount()
	{
		return adapter.getViewTypeCount();
	}

	@Override
	public int getItemViewType(int position)
	{
		return adapter.getItemViewType(position);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		return buildDropDownView(position, convertView, parent);
	}

	@Override
	public final View getDropDownView(int position, View convertView, ViewGroup parent)
	{
		return buildItemView(position, convertView, parent);
	}

	/**
	 * Items that carry their own view return that view directly, with list layout params of full
	 * width and content height, and convertView is ignored. All other items are built by the
	 * wrapped adapter.
	 */
	protected View buildItemView(int position, View convertView, ViewGroup parent)
	{
		ListItem item = getItemAt(position);

		if ( item.isView() )
		{
			item.getView().setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			
			convertView = item.getView();
		}
		else
		{
			convertView = adapter.getView(position, convertView, parent);
		}

		return convertView;
	}

	protected View buildDropDownView(int position, View convertView, ViewGroup parent)
	{
		try
		{
			// A fresh row is requested with a null convertView because the steps below alter it
			// (plain typeface, no minimum height, no description) to make the compact closed face,
			// and a recycled row must not carry those changes.
			convertView = adapter.getView(position, null, parent);

			if ( convertView instanceof ItemRow )
			{
				ItemRow row = (ItemRow)convertView;
				row.getTitleView().setTypeface(Typeface.DEFAULT);
				row.setMinimumHeight(0);

				if ( convertView instanceof DescriptionItemView ) ((DescriptionItemView)row).setDescription((CharSequence)null);
			}

			return convertView;

		} catch (Throwable tr) {
			AppLog.logException(this, tr, "_doGetDropDownView_UIT");
		}

		// Any failure is logged, and an error text view is shown in place of the row.
		return Services.getRegistry().newTextWithText(getContext(),
				ResourceStrings.getString(StringResources.core_toolkit_error_occured_s));
	}

	/**
	 * View-type items cannot become the selection. With a spinner attached, the spinner snaps back
	 * to the bold item and the listener is not told. Without one, only the listener is called. Any
	 * other item becomes bold before the listener is notified. Exceptions are logged silently.
	 */
	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id)
	{
		try
		{
			ListItem item = getItemAt(position);

			if ( item.isView() )
			{
				if ( spinner != null ) spinner.setSelection(getSelectedIndex());
				else if ( listener != null ) listener.onClick_UIT(item, position);
			}
			else
			{
				setSelectedIndex(position);
				if ( listener != null ) listener.onClick_UIT(item, position);
			}

		} catch (Throwable tr) {
			AppLog.logSilentException(this, tr, "onItemSelected");
		}
	}

	@Override
	public void onNothingSelected(AdapterView parent) {}

}
