/*
 * Adapter for sectioned menus that reuses any ItemRow passed in and otherwise creates a RatioRow,
 * so new rows show the selection indicator.
 */
package app.landmarks;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * List adapter for Sectioned lists
 */
public class SectionedAdapter extends DescriptionAdapter {

	public SectionedAdapter( 	Context context,
								ArrayList<ListItem> data) {
		super( context, data);
	}

	@Override
	protected ItemRow createView( View view, ViewGroup viewgroup) {
		return (view != null && view instanceof ItemRow) ? (ItemRow) view : new RatioRow( this.context);
	}
}
