/*
 * Adapter for style 2 that renders entries as CheckableItemView rows, reusing a recycled view only
 * when it already has that type, so rows of another layout are not reused.
 */
package app.landmarks;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class CheckableAdapter extends ItemListAdapter
{
  public CheckableAdapter(Context context, ArrayList entries)
  {
    super(context, entries);
  }

  @Override
  protected ItemRow createView(View convertView, ViewGroup parent)
  {
    return (convertView == null || !(convertView instanceof CheckableItemView)) ?
        new CheckableItemView(context) : (CheckableItemView) convertView;
  }
}
