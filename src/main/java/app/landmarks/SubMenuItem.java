/*
 * A menu entry holding child items in a PriorityList, which insertSorted keeps in order. The
 * expanded flag makes PopupView hide the submenu behind an expand row. The click helpers pick a
 * visible, enabled IconMenuItem, or a subclass of it, and click it.
 */
package app.landmarks;

import android.view.View;

public class SubMenuItem extends MenuItem3
{
    private final PriorityList<MenuItem3> items = new PriorityList<MenuItem3>();
    private boolean expanded = false;
    
    public SubMenuItem(final int id) 
    { 
        super(id); 
    }

    public SubMenuItem(final int id, final CharSequence t)
    { 
        super(id, t); 
    }
    
    public SubMenuItem expand()
    {
        expanded = true;
        return this;
    }
    
    public SubMenuItem setExpanded(final boolean e)
    {
        expanded = e;
        return this;
    }
    
    public boolean isExpanded() { return expanded; }

    public SubMenuItem withHelpKey(String helpKey)
    {
        return (SubMenuItem)super.setHelpKey(helpKey);
    }

    public SubMenuItem withAnchorView(View view)
    {
        return (SubMenuItem)super.setAnchorView(view);
    }
    
    /**
     * Returns true as soon as one direct child is visible, so a nested submenu counts as visible
     * even when it is empty.
     */
    public boolean hasVisibleItems()
    {
        for (final MenuItem3 m : (Iterable<MenuItem3>)items)
        {            
            if (m.isVisible()) 
            { 
                return true; 
            }
        }
        
        return false;
    }

    public PriorityList<MenuItem3> getItems() { return items; }
    
    public SubMenuItem addItem(final MenuItem3 item)
    {
        items.insertSorted(item);
        return this;
    }

    public SubMenuItem addItem(final MenuItem3 item, final int ord)
    {
        // The order is set before insertion so that the item lands in its sorted position.
        item.setOrder(ord);
        items.insertSorted(item);
        return this;
    }
    
    public void removeItem(final MenuItem3 item)
    {
        items.remove(item);
    }
             
    /**
     * Returns false when there is no visible, enabled IconMenuItem; ViewMenuItem entries and
     * nested submenus are never clicked.
     */
    public boolean clickFirstClickable(final MenuPanel manager, final MenuItem2 callbacks)
    {
        for (final MenuItem3 m : (Iterable<MenuItem3>)items)
        {
            if (!m.isVisible()) { continue; }
            
            if (!m.isEnabled()) { continue; }
            
            if (m instanceof IconMenuItem)
            {
                ((IconMenuItem)m).click(manager, callbacks);
                return true;
            }
        }
        
        return false;
    }
    
    public boolean clickSingleOrFirstClickable(final MenuPanel manager, final MenuItem2 callbacks)
    {
        // Skips the first qualifying item and clicks the second if there is one. Example: with
        // children A disabled, B and C, B is skipped and C is clicked; with only B, the loop ends
        // and clickFirstClickable clicks B; with none, it returns false.
        boolean first = true;
                
        for (final MenuItem3 m : (Iterable<MenuItem3>)items)
        {
            if (!m.isVisible()) { continue; }
            
            if (!m.isEnabled()) { continue; }
            
            if (m instanceof IconMenuItem)
            {
                if (first)
                {
                    first = false;
                }
                else
                {
                    ((IconMenuItem)m).click(manager, callbacks);
                    return true;                    
                }
            }
        }
        
        return clickFirstClickable(manager, callbacks);
    }
}
