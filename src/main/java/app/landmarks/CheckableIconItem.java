/*
 * List row for one ResourceIcon in a CheckableGroup. When the row is checkable, its bold state is
 * the icon's visibility, and changing it updates the owning group's count.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

public class CheckableIconItem extends ListItem
{
    // which group owns us ?
    private final CheckableGroup parent;
    // which option do we represent ?
    private final ResourceIcon option;
    private Drawable icon=null;
    private final boolean checkable;

    public CheckableIconItem(CheckableGroup parent,final ResourceIcon option, boolean checkable)
    {
        super(0,option.getDisplayName(),null,null);
        setValue(option);
        this.parent=parent;
        this.option=option;
        this.checkable=checkable;
    }

    @Override
    public Drawable getIcon()
    {
        // The drawable is fetched on the first call only and reused afterwards.
        if (icon==null) {
            icon=option.getDrawable();
        }
        return icon;
    }

    @Override
    public boolean isBold()
    {
        return (checkable ? option.isVisible() : false);
    }
    @Override
    public ListItem setBold(boolean checked)
    {
        // Non-checkable rows ignore the call, so clearing bold on them never changes an icon's
        // visibility.
        if (checkable) {
            option.setVisible(checked);
            parent.updateState();
        }
        return this;
    }
}
