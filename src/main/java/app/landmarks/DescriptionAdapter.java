/*
 * Adapter for style 1 that renders entries as DescriptionItemView rows; any recycled ItemRow is
 * reused as is, and a new view is built only when convertView is not an ItemRow.
 */
package app.landmarks;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * An ItemListAdapter for displaying ListItem entries with a description line.
 */
public class DescriptionAdapter extends ItemListAdapter
{
  public DescriptionAdapter(Context context)
  {
    super(context);
  }

  public DescriptionAdapter(Context context, ArrayList entries)
  {
    super(context, entries);
  }

  @Override
  protected ItemRow createView(View convertView, ViewGroup parent)
  {
    return (convertView instanceof ItemRow) ?
        (ItemRow) convertView : new DescriptionItemView(context);
  }
}
