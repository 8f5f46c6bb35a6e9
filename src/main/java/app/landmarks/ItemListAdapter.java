package app.landmarks;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * Simple List adapter for ListItem
 */
public class ItemListAdapter implements ListAdapter {

	/**
	 * This adapter keeps its own observer list, so notifyChanged() must be called by hand after
	 * items change.
	 */
	private final DataSetObservable observable = new DataSetObservable();
	/**
	 * Starts false, so the list asks isEnabled() for each position. Nothing in this class sets it
	 * to true.
	 */
	protected boolean allEnabled = false;

	protected final Context context;
	/**
	 * A raw list of ListItem. Entries are cast on read, so any other type fails there with a
	 * ClassCastException.
	 */
	protected final ArrayList items;


	public ItemListAdapter(Context context, ArrayList items) {
		this.context = context;
		// The list is kept, not copied. Outside changes show up after notifyChanged().
		this.items = items;
	}

	public ItemListAdapter(Context context) { 
		this( context, new ArrayList());
	}

	
	public android.content.Context getContext() {
		return this.context;
	}

	/**
	 * @see android.widget.ListAdapter#registerDataSetObserver(android.database.DataSetObserver)
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		this.observable.registerObserver(observer);
	}

	/**
	 * @see android.widget.ListAdapter#unregisterDataSetObserver(android.database.DataSetObserver)
	 */
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		this.observable.unregisterObserver(observer);
	}

	/**
	 * invoked when the data changed
	 */
	public void notifyChanged() {
		this.observable.notifyChanged();
	}

	public void addItem( ListItem item) {
		this.items.add(item);
	}
	
	public ArrayList getItems(){return items;};
	
	/**
	 * @see android.widget.Adapter#isEmpty()
	 */
	@Override
	public boolean isEmpty() {
		return getCount() == 0;
	}

	/**
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * Get the Contextmenu Item for a specific index
	 * 
	 * @see #getItem(int)
	 * 
	 * @param index
	 * @return
	 */
	public ListItem getEntry( int index) {
		ListItem result = null;
		result = (ListItem) this.items.get(index);
		return result;
	}

	/**
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int index) {
		return getEntry( index);
	}

	/**
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int index) {
		// Ids are positions, so they change when items move. This is why hasStableIds() returns
		// false.
		return index;
	}

	/**
	 * @see android.widget.Adapter#hasStableIds()
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * @see android.widget.Adapter#areAllItemsEnabled()
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return this.allEnabled;
	}

	/**
	 * @see android.widget.Adapter#isEnabled(int)
	 */
	@Override
	public boolean isEnabled(int index) {
		// View entries such as headers are not clickable. Only plain entries are enabled.
		return !((ListItem) this.items.get(index)).isView();
	}

	/**
	 * @see android.widget.Adapter#getViewTypeCount()
	 */
	@Override
	public int getViewTypeCount() {
		return 1;
	}

	/**
	 * @see android.widget.Adapter#getItemViewType(int)
	 */
	@Override
	public int getItemViewType(int index) {
		// View entries report -1, which ListView treats as "ignore" and never recycles. All others
		// share type 0, matching a view type count of 1.
		return ((ListItem) this.items.get(index)).isView() ? -1 : 0;
	}

	/**
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView( int index, View view, ViewGroup viewgroup) {
		View result = null;
		try {
			ListItem item = (ListItem) this.items.get(index);
			if ( item.isView()) {
				// The entry's own view instance is returned, and the recycled view is ignored.
				result = item.getView();
			} else {
				ItemRow row = createView( view, viewgroup);
				row.bind( item);
				result = row;
			}
		} catch ( Throwable th) {
			// Any failure while building a row yields an error message view instead of breaking
			// the whole list.
			AppLog.logException( this, th, "getView"); 
			result = Services.getRegistry().newTextWithText( this.context, ResourceStrings.getString( StringResources.core_toolkit_error_occured_s));
		}
		return result;
	}

	/**
 	 * Create the view that represents the menu entry. <br/>
 	 * The entry is bound to the view by {@link ItemRow#bind(ListItem)}
	 * 
	 * @param view
	 * @param viewgroup
	 * @return
	 */
	protected ItemRow createView( View view, ViewGroup viewgroup) {
		// The recycled view is reused only if it is an ItemRow.
		return (view instanceof ItemRow) ? (ItemRow) view : new ItemRow( this.context);
	}

}
