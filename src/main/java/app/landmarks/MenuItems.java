/*
 * Titled group of items for ActionDialog.addItems, which draws a header from the text, colors
 * uncolored items with flags and offsets every weight by delaySeconds × 1000. The addItem helpers
 * here only build and append items; weights change when the group is added to a dialog.
 */
package app.landmarks;

public class MenuItems extends TextList
{
  protected int flags = 0;
  /**
   * Default 1, which is an offset of 1000 in ActionDialog.addItems; 0 leaves weights unchanged.
   */
  protected int delaySeconds = 1;

  public MenuItems()
  {
    super((CharSequence) null);
  }

  public MenuItems(int text)
  {
    super(ResourceStrings.getString(text));
  }

  public MenuItems(int text, int delaySeconds)
  {
    super(ResourceStrings.getString(text));
    this.delaySeconds = delaySeconds;
  }

  public MenuItems(CharSequence text)
  {
    super(text);
  }

  public MenuItems(CharSequence text, int delaySeconds)
  {
    super(text);
    this.delaySeconds = delaySeconds;
  }

  public int getDelaySeconds()
  {
    return delaySeconds;
  }

  public MenuItems setDelaySeconds(int delaySeconds)
  {
    this.delaySeconds = delaySeconds;
    return this;
  }

  public int getFlags()
  {
    return flags;
  }

  public MenuItems setFlags(int flags)
  {
    this.flags = flags;
    return this;
  }

  /**
   * resourceName is a drawable resource id; the label is the string for id.
   */
  public ListItem addItem(int id, int resourceName)
  {
    ListItem item = new ListItem(id,
        ResourceStrings.getString(id), ResourceHelper.getDrawable(resourceName), null);
    add(item);
    return item;
  }

  public ListItem addItem(int id, int resourceName, ClickListener actionListener)
  {
    ListItem item = new ListItem(id,
        ResourceStrings.getString(id), ResourceHelper.getDrawable(resourceName), actionListener);
    add(item);
    return item;
  }

  public ListItem addItem(int id, CharSequence title, int resourceName)
  {
    ListItem item = new ListItem(id, title, ResourceHelper.getDrawable(resourceName), null);
    add(item);
    return item;
  }

  public ListItem addItem(int id, CharSequence title, int resourceName, ClickListener actionListener)
  {
    ListItem item = new ListItem(id, title, ResourceHelper.getDrawable(resourceName), actionListener);
    add(item);
    return item;
  }
}
