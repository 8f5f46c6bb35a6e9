package app.landmarks;

import android.content.Context;

import java.util.ArrayList;

/*
* List adapter in which every item is enabled.
* */
public class EnabledItemAdapter extends ItemListAdapter {

	 public EnabledItemAdapter(Context context, ArrayList items) {
		super(context,items);
	}


	@Override
	public boolean areAllItemsEnabled() {
		// Every row is selectable; neither check depends on the item.
		return true;
	}


	@Override
	public boolean isEnabled(int position) {
		return true;
	}

}
