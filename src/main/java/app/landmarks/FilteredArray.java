/*
 * Menu model that exposes a subset of another model through an index list: position i here maps to
 * position filter.get(i) in the wrapped model. The count comes from the filter. Title, description
 * and selectability pass straight through, and each per-item call translates its position first.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

public class FilteredArray implements MenuModel {
	protected final MenuModel array;
	protected final IndexedList filter;

	public FilteredArray(MenuModel array, IndexedList filter) {
		// Both references are checked up front, so a bad argument fails here rather than at the
		// first menu call.
		if (array == null) throw new NullPointerException("array cannot be null");
		if (filter == null) throw new NullPointerException("filter cannot be null");

		this.array = array;
		this.filter = filter;
	}
	
	public MenuModel getArray() {
		return array;
	}

	@Override
	public int getCount() {
		return filter.size();
	}

	@Override
	public CharSequence getTitle() {
		return array.getTitle();
	}

	@Override
	public CharSequence getDescription() {
		return array.getDescription();
	}

	@Override
	public boolean isSelectable() {
		return array.isSelectable();
	}

	@Override
	public int indexOf(Object obj) {
		// Maps the other way: the object's index in the wrapped model is looked up in the filter
		// to give this view's position.
		return filter.indexOf(array.indexOf(obj));
	}

	@Override
	public Object getItem(int position) {
		return array.getItem(filter.get(position));
	}

	@Override
	public Drawable getIcon(int index) {
		return array.getIcon(filter.get(index));
	}

	@Override
	public int getViewType(int index) {
		return array.getViewType(filter.get(index));
	}

	@Override
	public CharSequence getItemTitle(int position) {
		return array.getItemTitle(filter.get(position));
	}

	@Override
	public CharSequence getItemDescription(int position) {
		return array.getItemDescription(filter.get(position));
	}

}
