/*
 * Row that places the icon next to a vertical column holding the title and an optional description
 * line. The constructor drops the views ItemRow added, and then layoutContent adds the icon and
 * the column back. bind sets the base fields first and then the description, which comes from
 * TitledItem.getTitle and is hidden for other items.
 */
package app.landmarks;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DescriptionItemView extends ItemRow
{
  protected final LinearLayout contentLayout;
  protected final TextView descriptionView;

  public DescriptionItemView(Context context)
  {
    super(context);

    removeAllViews();

    // description text views
    descriptionView = Services.getRegistry()
        .createTextView(context, LayoutIds.atk_context_menu_simple_description);
    // Stays hidden until setDescription receives non-null text.
    descriptionView.setVisibility(GONE);

    // content list
    contentLayout = Services.getRegistry().createLinearLayout(context, LinearLayout.VERTICAL);
    contentLayout.addView(title, LayoutRules.TITLE_LINE);
    contentLayout.addView(descriptionView, LayoutRules.DETAIL_LINE);

    layoutContent();
  }

  protected void layoutContent()
  {
    // icon
    Services.getRegistry().addChild(this, icon, Services.getRegistry().createLayoutParams(52, 36));
    Services.getRegistry().addChild(this, contentLayout, LayoutRules.WEIGHTED);
  }

  public ItemRow setDescription(CharSequence description)
  {
    descriptionView.setText(description);
    if (description == null)
    {
      descriptionView.setVisibility(GONE);
    }
    else
    {
      descriptionView.setVisibility(VISIBLE);
    }
    return this;
  }

  @Override
  public void bind(ListItem item)
  {
    super.bind(item);
    // Runs on every bind, so a recycled row does not keep an earlier item's description.
    bindDescription(item);
  }

  protected void bindDescription(ListItem item)
  {
    if (item instanceof TitledItem)
    {
      setDescription(((TitledItem) item).getTitle());
    }
    else
    {
      setDescription((CharSequence) null);
    }
  }
}
