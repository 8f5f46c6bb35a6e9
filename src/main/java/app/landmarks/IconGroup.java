/*
 * Expandable menu group for one user file-icon category that adds one plain IconItem per FileIcon;
 * unlike CheckableGroup, it keeps no selection count and has no checkbox.
 */
package app.landmarks;

import android.content.Context;

public class IconGroup extends ExpandableGroupItem
{
    @Override
    public Selectable getData()
    {
        return getGroup();
    }

    public IconGroup(Context context, OptionsMenu menu, FileCategory data, int id)
    {
        super(context,menu,data,id);
        addChildren();
    }

    private void addChildren()
    {
        for (FileIcon e : getGroup().getIcons()) {
            add(new IconItem(this,e));
        }
    }

    public FileCategory getGroup()
    {
        return  (FileCategory) data;
    }
}
