/*
 * ListItem with a second text, title, which DescriptionItemView shows as the description line
 * under the label; every constructor ends in the five-argument one.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

/**
 * List item with an additional description text.
 */
public class TitledItem extends ListItem
{
  protected final CharSequence title;

  public TitledItem(int id, int title, int resourceName, ClickListener actionListener)
  {
    this(id, ResourceStrings.getString(id),
         ResourceStrings.getString(title), ResourceHelper.getDrawable(resourceName), actionListener);
  }

  public TitledItem(int id, int title, Drawable image, ClickListener actionListener)
  {
    this(id, ResourceStrings.getString(id), ResourceStrings.getString(title), image, actionListener);
  }

  /**
   * The label here is the string for id, and displayText becomes the title, that is, the
   * description line.
   */
  public TitledItem(int id, CharSequence displayText, Drawable icon, ClickListener actionListener)
  {
    this(id, ResourceStrings.getString(id), displayText, icon, actionListener);
  }

  public TitledItem(int id, CharSequence label, CharSequence title)
  {
    this(id, label, title, null, null);
  }

  public TitledItem(int id, CharSequence label, CharSequence title, Drawable image, ClickListener actionListener)
  {
    super(id, label, image, actionListener);
    this.title = title;
  }

  public CharSequence getTitle()
  {
    return title;
  }
}
