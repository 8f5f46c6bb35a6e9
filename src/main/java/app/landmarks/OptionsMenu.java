/*
 * Icon picker dialog that lists expandable icon groups: optionally user file-icon categories as
 * IconGroups, then visible built-in categories as CheckableGroups, with ids numbered from 1 across
 * both. The list shown by the adapter is rebuilt from the groups before the dialog shows and
 * whenever a group expands or collapses. It holds an optional none row, then each group's header
 * row, followed by its icons when the group is expanded. In flat mode the adapter is a
 * CheckableAdapter, and each item's bold flag stands for its icon's visibility.
 */
package app.landmarks;

import android.content.Context;

import java.util.ArrayList;

public class OptionsMenu extends ActionDialog
{
    private final boolean includeNone;
    private final boolean showSingles;
    private final boolean flatMode;
    private ArrayList groups;

    public OptionsMenu(Context context, boolean includeNone, boolean showSingles, boolean includeFileIcons,
                       boolean flatMode)
    {
        super(context);
        groups=new ArrayList();
        setStyle(2);

        this.includeNone=includeNone;
        this.showSingles=showSingles;
        this.flatMode=flatMode;

        int id=1;

        {
            FileIconGroup icons = (includeFileIcons ? IconRegistry.getUserIcons() : null);
            if (icons != null) {
                for (FileCategory category : icons.getCategories())
                    addGroup(new IconGroup(context, this, category, id++));
            }
        }

        IconGroup2 builtinGroups=IconRegistry.getProvider();
        if (builtinGroups!=null) {
            for (IconCategory category : builtinGroups.getCategories()) {
                // Built-in categories with a resource id of 1 or less appear only when singles are
                // shown, and hidden categories never appear.
                if (category.getResId() > 1||showSingles) {
                    if (!category.isHidden())
                        addGroup(new CheckableGroup(context,this,category,id++));
                }
            }
        }
    }

    private void addGroup(ExpandableGroupItem group)
    {
        // Groups with no icons are dropped, so they never get a header row.
        if (group.size()>0)
            groups.add(group);
    }

    public boolean isShowingSingles() { return showSingles; }

    public boolean isFlatMode() { return flatMode; }

    @Override
    public void show(ItemSelectListener callback, CharSequence title)
    {
        rebuildItems();
        super.show(callback,title);
    }

    public void refreshAdapter()
    {
        if (adapter!=null)
            adapter.notifyChanged();
    }


    public void refreshAndNotify()
    {
        // Before the dialog's adapter exists there is nothing to refresh, and show rebuilds the
        // rows itself.
        if (adapter!=null) {
            rebuildItems();
            adapter.notifyChanged();
        }
    }

    private void rebuildItems()
    {
        items.clear();
        if (includeNone)
            addItem(new ListItem(0,ResourceStrings.getString(StringResources.core_button_none),null,null));

        for (Object obj : groups) {
            ExpandableGroupItem group=(ExpandableGroupItem)obj;
            ListItem header=group.getChildren();
            addItem(header);
            if (group.isExpanded()) {
                for (ListItem item : (Iterable<ListItem>) (Iterable) group) {
                    addItem(item);
                }
            }
        }
    }

    @Override
    protected ItemListAdapter createAdapter()
    {
        ItemListAdapter adapter;
        if (flatMode)
            adapter=new CheckableAdapter(context,items);
        else
            adapter=new ItemListAdapter(context,items);
        return adapter;
    }

    @Override
    protected void applySelection()
    {
        // Flat mode skips the reset because setBold(false) on a CheckableIconItem there would hide
        // the icon.
        if (!flatMode) {
            for (ListItem item : items) {
                item.setBold(false);
            }
        }
    }
}
