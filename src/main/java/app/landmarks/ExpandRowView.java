/*
 * A menu row that shows an upper-cased title and an expand icon, and sends its clicks to a
 * separate listener instead of the item. PopupView uses it to reveal the submenus it has hidden.
 */
package app.landmarks;

import android.view.View;

public class ExpandRowView extends MenuRowView
{    
    private final ClickListener expandListener;
    
    public ExpandRowView(final MenuPanel manager, final MenuItem2 cb, final IconMenuItem menuItem, 
            ClickListener listener)
    {
        super(manager, cb, menuItem);
        
        expandListener = listener;
        
        Compat.setTextAppearance(titleView, StyleResourceIds.mb_mods_map_submenu_expand);
        titleView.setText(StringUtils.upperCaseLocale(menuItem.getTitle()));
        
        iconView.setImageDrawable(ActionDrawables.getIcon(DrawableRes.app_action_expand_24));
    
        Services.getRegistry().setPaddingEdges(this, 8, 9, 2, 9);
    }
       
    public void applyShouldBeOff()
    {
        Compat.setTextAppearance(titleView, StyleResourceIds.mb_mods_map_submenu_expand_shouldbeoff);
    }
    
    /**
     * Only the title is refreshed, and it is upper-cased again; the icon set in the constructor is
     * never replaced.
     */
    @Override
    public void dismiss()
    {
        if (cachedChangeCount != item.getChangeCount())
        {
            cachedChangeCount = item.getChangeCount();
            titleView.setText(StringUtils.upperCaseLocale(item.getTitle()));
        }
    }
    
    @Override
    public void onClick(final View v)
    {
        // The base row listens to its own clicks, so clicks from any other source view are
        // ignored.
        if (v != this)
        {
            return;
        }
        
        try
        {
            expandListener.onClick_UIT(this, item.getId());
        }
        catch (final Throwable e)
        {
            AppLog.logSilentException(this, e, "onClick");
        }
    }
}
