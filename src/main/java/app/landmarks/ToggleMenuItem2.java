/*
 * An icon item with a toggled flag; toggle flips the flag, notifies the listener or onLongPress,
 * then requests a redraw.
 */
package app.landmarks;

public class ToggleMenuItem2 extends IconMenuItem
{
    protected boolean toggled = false;
    
    public ToggleMenuItem2(final int id, final int iconRes)
    {
        super(id, iconRes);
    }

    public void setEnabledAndToggled(final boolean enabled, final boolean toggled)
    { 
        setEnabled(enabled); 
        setToggled(toggled); 
    }
    
    public boolean isToggled() { return toggled; }
    
    public ToggleMenuItem2 setToggled(final boolean t)
    {
        toggled = t;
        return this;
    }
    
    /**
     * Unlike click, this does not check enabled and does not dismiss the menu.
     */
    public void toggle(final MenuItem2 callbacks)
    {
        toggled = !toggled; 
        
        if (clickListener != null)
        {
            clickListener.onClick_UIT(this, itemId);
        }
        else
        {
            callbacks.onLongPress(this);
        }
        callbacks.requestRedraw();
    }
}
