/*
 * Flattens a ViewSourceList into one Android list. Each flat position is mapped to a source and an
 * index inside it, and view, type and enabled queries are forwarded to that source.
 * notifyDataSetChanged must run after the sources change, because it caches the total that
 * getCount returns. When that total is zero and an empty view is set, a single row showing the
 * empty view is reported instead. Clicks are routed back to their source through the GroupOptCell
 * that a row view carries.
 */
package app.landmarks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;

public class ExplorerAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ListAdapter
{
	private final UiContext host;
	private final ViewSourceList sections;
	/**
	 * Views of type -1 that implement Action; each one is performed and dropped at the next data
	 * change.
	 */
	private final ArrayList singleUseViews = new ArrayList();
	private View emptyView = null;
	private boolean showingEmpty = false;
	private int itemCount = 0;
	protected final int viewTypeCount;

	public ExplorerAdapter(UiContext host, ViewSourceList sections, int viewTypeCount)
	{
		this.host = host;
		this.sections = sections;
		this.viewTypeCount = viewTypeCount;
	}

    public ViewSourceList getSections()
    {
        return sections;
    }

    public void setEmptyView(View emptyView)
	{
		this.emptyView = emptyView;
	}

	@Override
	public void notifyDataSetChanged()
	{
		// Locks the same monitor that ViewSourceList uses internally, so the total and the sources
		// stay consistent while being read.
		synchronized(sections)
		{
			if(singleUseViews.size()>0)
			{
				destroySingleUseViews();
			}

			itemCount = sections.getTotalCount();
			showingEmpty = false;

			if(itemCount == 0)
			{
				if(emptyView != null)
				{
					// One synthetic row holds the empty view; with no empty view set, the count
					// stays 0.
					itemCount = 1;
					showingEmpty = true;
				}
			}
		}

		super.notifyDataSetChanged();
	}

	private void destroySingleUseViews()
	{
		try
		{
			for(Object element: singleUseViews)
			{
				((Action)element).perform();
			}
			// The list is cleared only after every perform has succeeded. If one throws, the
			// remaining ones are skipped, the list is kept and the error is logged.
			singleUseViews.clear();
		}
		catch(Throwable error)
		{
			AppLog.logException(this, error, "_doDestroySingleUseViews_UIT");
		}
	}

	@Override
	public boolean areAllItemsEnabled()
	{
		// Rows differ: title rows and rows of sources without a listener are not selectable, so
		// the list must ask position by position.
		return false;
	}

	@Override
	public boolean isEnabled(int position)
	{
		return isEnabledAt(position);
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public int getCount()
	{
		return itemCount;
	}

	@Override
	public int getViewTypeCount()
	{
		return viewTypeCount;
	}

    @Override
	public int getItemViewType(int position)
	{
		return getTypeAt(position);
	}

	@Override
	public View getView(int position, View reuse, ViewGroup parent)
	{
		return getViewAt(position, reuse);
	}

	private boolean isEnabledAt(int position)
	{
		try
		{
			if(!showingEmpty)
			{
				synchronized(sections)
				{
					if(sections.isNotEmpty())
					{
						SourceSlot slot = getSectionAt(position);

						if(slot!= null)
						{
							return ((ViewSource)slot.getSource()).isItemSelectable((Integer) slot.getIndex());
						}
					}
				}
			}
		}
		catch(Throwable error)
		{
			AppLog.logSilentException(this, error, "_isEnabledAt");
		}

		return false;
	}

	private int getTypeAt(int position)
	{
		try
		{
			if(!showingEmpty)
			{
				synchronized(sections)
				{
					if(sections.isNotEmpty())
					{
						SourceSlot slot = getSectionAt(position);

						if(slot!= null)
						{
							return ((ViewSource)slot.getSource()).getItemViewType((Integer) slot.getIndex());
						}
					}
				}
			}
		}
		catch(Throwable error)
		{
			AppLog.logSilentException(this, error, "_getTypeAt");
		}

		// -1 is Android's ignore type, so a position that cannot be resolved is never recycled.
		return -1;
	}

	private View getViewAt(int position, View reuse)
	{
		try
		{
			if(showingEmpty)
			{
				return emptyView;
			}
			else
			{
				synchronized(sections)
				{
					if(sections.isNotEmpty())
					{
						SourceSlot slot = getSectionAt(position);

						if(slot!=null)
						{
							ViewSource source = (ViewSource)slot.getSource();
							int index = (Integer)slot.getIndex();
							View result;

							// Type -1 is Android's ignore type; StaticViewSource uses it for its
							// fixed views.
							if(source.getItemViewType(index) == -1)
							{
								result = source.getView(index, reuse);

								// views that are not recycled get released on the next data change
								if(result instanceof Action)
								{
									singleUseViews.add(result);
								}
							}
							else
							{
								result = source.getView(index, reuse);
							}

							return result;
						}
					}
				}
			}
		}
		catch(Throwable error)
		{
			AppLog.logSilentWarning(this, "_getViewAt", AppLog.describe(error));
		}

		// Reached on an error or when no source covers the position; the row shows a localized
		// error text instead of failing the whole list.
		return Services.getRegistry().newTextWithText(host.getContext(), ResourceStrings.getString(StringResources.core_toolkit_error_occured_s));
	}

	// maps a flat list position to its source and the index inside that source
	private SourceSlot getSectionAt(int position)
	{
		SourceSlot result = null;
		int count = sections.size();

		if(count>0)
		{
			ViewSource source = null;
			int dataCount = 0;
			// Subtracts each source's count until the position fits. With counts 3 and 5, position
			// 4 skips the first source (4-3=1) and lands at index 1 of the second. Position 8 or
			// more gives null.
			for(int i=0; i<count; i++)
			{
				source = sections.getSource(i);
				dataCount = source.getCount();
				if(position<dataCount)
				{
					result = new SourceSlot(source, position);
					break;
				}
				else
				{
					position -= dataCount;
				}
			}
		}

		return result;
	}

	@Override
	public void onItemClick(AdapterView adapter, View view, int position, long identity)
	{
		try
		{
			// Only rows whose view is a GroupOptCell react. The list position is ignored, and the
			// cell's own source and index are used.
			if(view instanceof GroupOptCell)
			{
				GroupOptCell cell = (GroupOptCell)view;
				cell.getGroupOpt().onItemClick(cell.getIndexInGroupOpt(), cell);
			}
		}
		catch(Throwable error)
		{
			AppLog.logSilentException(this, error, "onItemClick");
		}
	}

	@Override
	public boolean onItemLongClick (AdapterView adapter, View view, int position, long identity)
	{
		try
		{
			if(view instanceof GroupOptCell)
			{
				GroupOptCell cell = (GroupOptCell)view;
				// Returning true tells Android the long click was consumed.
				return cell.getGroupOpt().isItemLongClickable(cell.getIndexInGroupOpt());
			}
		}
		catch(Throwable error)
		{
			AppLog.logSilentException(this, error, "onItemLongClick");
		}

		return false;
	}
}
