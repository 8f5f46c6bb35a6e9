/*
 * List row for one FileIcon: its label is the icon's display name, its value is the FileIcon
 * itself, and its drawable is loaded once on first use.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

public class IconItem extends ListItem
{
    private final FileIcon option;
    private Drawable iconCache =null;

    public IconItem(IconGroup parent,final FileIcon option)
    {
        super(0,option.getDisplayName(),null,null);
        this.option=option;
        setValue(option);
    }

    @Override
    public Drawable getIcon()
    {
        if (iconCache==null) {
            iconCache=option.getDrawable();
        }
        return iconCache;
    }
}
