/*
 * A menu item that flips its own checked value on each click and keeps the menu open. It also
 * carries a shouldBeOff flag, which CheckboxRowView and PopupView read to choose a different text
 * style while the item is checked.
 */
package app.landmarks;

public class CheckMenuItem extends IconMenuItem
{
    private boolean checked = false;
    private boolean shouldBeOff = false;
    
    public CheckMenuItem(final int id)
    {
        super(id, 0);
        
        // keep the menu open
        setClosesMenu(false);       
    }
    
    public boolean isChecked() { return checked; }
    
    public CheckMenuItem setChecked(final boolean c)
    {
        checked = c;
        return this;
    }
    
    public boolean isShouldBeOff() { return shouldBeOff; }
    
    public CheckMenuItem setShouldBeOff(final boolean sbo)
    {
        shouldBeOff = sbo;
        return this;
    }
    
    @Override
    public void click(final MenuPanel manager, final MenuItem2 callbacks)
    { 
        // make sure we are enabled
        if (!enabled)
        {
            return;
        }

        // The value is flipped before anyone is notified, so the listener or onTapUp already sees
        // the new state; unlike IconMenuItem.click, the menu is not dismissed.
        checked = !checked;

        if (clickListener != null)
        {
            clickListener.onClick_UIT(this, itemId);
        }
        else
        {
            callbacks.onTapUp(this);
        }
        callbacks.requestRedraw();
    }    
}
