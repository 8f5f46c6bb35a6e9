/*
 * Expandable menu group for one built-in icon category, holding one CheckableIconItem per icon.
 * updateState runs on construction and whenever a child is toggled, and it recomputes the cached
 * allSelected flag and the header's count. setAllSelected pushes one visibility value to every
 * child, reports each child to the menu's listener and refreshes the list.
 */
package app.landmarks;

import android.content.Context;

public class CheckableGroup extends ExpandableGroupItem
{
    private boolean allSelected=false;

    @Override
    public Selectable getData()
    {
        return getGroup();
    }

    public CheckableGroup(Context context, OptionsMenu menu, IconCategory data, int id)
    {
        super(context,menu,data,id);
        addChildren();
        updateState();
    }

    private void addChildren()
    {
        boolean flatMode=menu.isFlatMode();
        boolean showSingles=menu.isShowingSingles();

        for (ResourceIcon e : getGroup().getIcons()) {
            // Icons whose resource id is zero or less are skipped unless the menu shows singles,
            // and rows are checkable only in flat mode.
            if (showSingles||e.getResourceId() > 0) {
                add(new CheckableIconItem(this,e,flatMode));
            }
        }
    }

    public IconCategory getGroup()
    {
        return  (IconCategory) data;
    }

    public void updateState()
    {
        int numItems = size();
        int numSelected = countSelected();
        // With 3 items of which 2 are visible, the header shows 2 / 3 and the flag is false; an
        // empty group counts as all selected because 0 equals 0.
        allSelected=(numSelected==numItems);
        header.updateCount(numSelected, numItems);
    }

    private int countSelected()
    {
        int count = 0;
        for (ListItem item:(Iterable<ListItem>)(Iterable)this) {
            if (item.isBold())
                count++;
        }
        return count;
    }

    public boolean isAllSelected()
    {
        return allSelected;
    }

    public void setAllSelected(boolean newState)
    {
        if (allSelected!=newState) {
            allSelected=newState;
            ItemSelectListener listener=menu.getItemSelectListener();
            for (ListItem item:(Iterable<ListItem>)(Iterable)this) {
                ((ResourceIcon) item.getValue()).setVisible(newState);
                listener.onItemSelected_UIT(menu,item,getGroup().getResId());
            }
            updateState();

            menu.refreshAdapter();
        }
    }
}
