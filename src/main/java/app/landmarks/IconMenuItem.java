/*
 * A menu item with an icon and an optional click listener. click does nothing while the item is
 * disabled. Otherwise it notifies the listener, or the callbacks' onTapDown when there is no
 * listener, and then dismisses the active menu unless closesMenu is off. Rows compare
 * iconChangeCount with a cached copy to know when to reload the icon.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

public class IconMenuItem extends MenuItem3
{
    /**
     * Bumped by every icon change, including the one each constructor makes, so a row built
     * afterwards starts in sync.
     */
    protected int iconChangeCount = 0;
    protected Drawable icon = null;
    
    protected ClickListener clickListener = null;
    
    protected boolean closesMenu = true;
    
    public IconMenuItem(final int id, final int iconRes)
    {
        super(id);
        setIconRes(iconRes);
    }

    public IconMenuItem(final int id, final CharSequence t, final int iconRes)
    {
        super(id, t);
        setIconRes(iconRes);
    }

    public IconMenuItem(final int id, final CharSequence t, final Drawable ico)
    {
        super(id, t);
        setIcon(ico);
    }
   
    /**
     * The casts hold because setOrder and setVisible return this.
     */
    public IconMenuItem withOrder(int ord)
    {
        return (IconMenuItem)super.setOrder(ord);
    }

    public IconMenuItem withVisible(boolean v)
    {
        return (IconMenuItem)super.setVisible(v);
    }

    public IconMenuItem setClickListener(final ClickListener listener)
    { 
        clickListener = listener;
        return this;
    }

    public void setIconRes(final int id) 
    { 
        icon = ResourceHelper.getDrawable(id);
        iconChangeCount++;
    }

    public void setIcon(final Drawable drawable)
    { 
        icon = drawable; 
        iconChangeCount++;
    }
    
    public int getIconChangeCount() 
    { 
        return iconChangeCount; 
    }

    public Drawable getIcon() 
    { 
        return icon; 
    }

    public IconMenuItem setClosesMenu(final boolean gcm) 
    { 
        closesMenu = gcm;
        return this;
    }
    
    public void click(final MenuPanel manager, final MenuItem2 callbacks)
    {
        // make sure we are enabled
        if (!enabled)
        {
            return;
        }
        
        if (clickListener != null)
        {
            clickListener.onClick_UIT(this, itemId);
        }
        else
        {
            callbacks.onTapDown(this);        
        }
        
        // CheckMenuItem overrides click and turns closesMenu off, so it never reaches this step.
        if (closesMenu)
        {
            manager.dismissActive();
        }
    }
}
