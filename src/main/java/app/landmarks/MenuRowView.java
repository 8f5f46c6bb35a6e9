/*
 * Draws an IconMenuItem as a horizontal row with a 24 by 24 icon followed by its title, and
 * forwards clicks on the row to the item. The change counters taken from the item at construction
 * let dismiss, which PopupView.refreshRows calls, update only the title or icon that has changed
 * since then.
 */
package app.landmarks;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MenuRowView extends LinearLayout implements View.OnClickListener, Dismissable
{
    protected int cachedChangeCount = 0;
    protected int cachedIconChangeCount = 0;
    
    protected final MenuItem2 callbacks;
    
    protected final MenuPanel host;
    
    protected final IconMenuItem item;
    
    protected final ImageView iconView;
    
    protected final TextView titleView;
    
    public MenuRowView(final MenuPanel manager, final MenuItem2 cb, final IconMenuItem menuItem)
    {
        super(manager.getContext());
        
        host = manager;
        
        callbacks = cb;
        
        item = menuItem;
        // The counters are cached before the views are built from the same item, so both start in
        // sync.
        cachedChangeCount = item.getChangeCount();
        cachedIconChangeCount = item.getIconChangeCount();
        
        iconView = (ImageView)Services.getRegistry().setPaddingEdges(Services.getRegistry().newImageDrawable(getContext(), menuItem.getIcon()), 
                0, 0, 0, 0);
        
        titleView = (TextView)Services.getRegistry().setPaddingEdges(Services.getRegistry().newTextResWithText(getContext(), 
                StyleResourceIds.mb_mods_map_submenu_button, menuItem.getTitle()), 8, 0, 0 , 0);
        
        setBaselineAligned(false);
        
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The row is its own click listener, which is why onClick checks that the source view is
        // this row.
        setOnClickListener(this);
        
        Services.getRegistry().detachAndPadEdges(this, 8, 11, 2, 10);
        
        Services.getRegistry().addChildWithParams(this, iconView, Services.getRegistry().sizeParams(24, 24));
        Services.getRegistry().addChildWithParams(this, titleView, LayoutRules.WRAP_START);
    }
    
    /**
     * For example, if setIcon ran once after construction, the item's icon count is one above the
     * cache, so the icon is reloaded and the cache updated while the title is left alone.
     */
    @Override
    public void dismiss()
    {
        if (cachedChangeCount != item.getChangeCount())
        {
            cachedChangeCount = item.getChangeCount();
            titleView.setText(item.getTitle());
        }
        if (cachedIconChangeCount != item.getIconChangeCount())
        {
            cachedIconChangeCount = item.getIconChangeCount();
            iconView.setImageDrawable(item.getIcon());
        }
    }
    
    public TextView getTitle() 
    { 
        return titleView; 
    }

    @Override
    public void onClick(final View v)
    {
        if (v != this)
        {
            return;
        }
        
        try
        {
            item.click(host, callbacks);
        }
        catch (final Throwable e)
        {
            AppLog.logSilentException(this, e, "onClick");
        }
    }
}
