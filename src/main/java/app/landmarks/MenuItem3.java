/*
 * Base menu entry with an id, a title, visibility, an enabled state, an order reported as its
 * priority, and an optional help key and anchor view. Each title change bumps changeCount, and
 * rows compare it with a cached copy to decide when to refresh their text.
 */
package app.landmarks;

import android.view.View;

public class MenuItem3 implements Prioritized
{
    protected final int itemId;
    /**
     * Counts title changes; it is already 1 after the constructor's setTitle call.
     */
    protected int changeCount = 0;
    protected CharSequence title = null;
    
    protected boolean visible = true;
    protected boolean enabled = true;
    /**
     * Stays at the default of 50 unless setOrder or SubMenuItem.addItem with an order changes it.
     */
    protected int order = 50;
    protected String helpKey = null;
    
    private View anchorView = null;
    
    
    /**
     * The id is also passed to setTitle as a string resource id.
     */
    public MenuItem3(final int id) 
    {
        itemId = id;
        setTitle(id);
    }

    public MenuItem3(final int id, final CharSequence t) 
    {
        itemId = id;
        setTitle(t);
    }
    
    public int getId() { return itemId; }
    
    @Override
    public int getPriority() { return order; }
    
    public MenuItem3 setOrder(int ord)
    {
        order = ord;
        return this;
    }

    public String getHelpKey()
    {
        return helpKey;
    }

    public MenuItem3 setHelpKey(String helpKey)
    {
        this.helpKey = helpKey;
        return this;
    }
    
    public MenuItem3 setAnchorView(View view)
    {
        anchorView = view;
        return this;
    }
    
    public View getAnchorView()
    {
        return anchorView;
    }
    
    public void setTitle(final int id) 
    { 
        title = ResourceStrings.getString(id); 
        changeCount++; 
    }

    public void setTitle(final CharSequence newTitle)
    { 
        title = newTitle; 
        changeCount++;
    }
    
    public int getChangeCount() 
    { 
        return changeCount; 
    }

    public CharSequence getTitle() { return title; }

    public boolean isEnabled() { return enabled; }
    
    public MenuItem3 setEnabled(final boolean ena)
    { 
        enabled = ena;
        return this;
    }

    public boolean isVisible() { return visible; }
    
    public MenuItem3 setVisible(boolean visible)
    {
        this.visible = visible;
        return this;
    }
}
