/*
 * Base for a menu group that can be opened and closed. It owns the header view and the single list
 * row that wraps it, and it mirrors its expanded state into the data object's active flag.
 */
package app.landmarks;

import android.content.Context;

public abstract class ExpandableGroupItem  extends MenuItems
{
    protected final OptionsMenu menu;
    protected final Selectable data;
    protected boolean expanded=false;
    protected final GroupHeaderView header;
    protected final ListItem children;

    public ExpandableGroupItem(Context context, OptionsMenu menu, Selectable data, int id)
    {
        super(data.getLabel(),id);
        this.menu=menu;
        this.data=data; // may be IconCategory or FileCategory
        // data must be assigned before the header is built, because the header constructor reads
        // owner.getData().
        header=new GroupHeaderView(context,menu,this);
        children=new ListItem(header);
        this.expanded=this.data.isActive();
    }

    public ListItem getChildren() { return children; }

    public Selectable getData() { return data; }

    public boolean isExpanded() { return expanded; }

    public void setExpanded(boolean expand)
    {
        if (this.expanded!=expand) {
            this.expanded=expand;
            data.setActive(this.expanded);
            header.setArrowExpanded(expand);
            menu.refreshAndNotify();
        }
    }
}
