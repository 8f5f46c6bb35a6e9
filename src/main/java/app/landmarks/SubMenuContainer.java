/*
 * Vertical block for one submenu: a header row when the submenu has a title, then its content
 * layout. Expanded submenus start gone and reappear through show.
 */
package app.landmarks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class SubMenuContainer extends LinearLayout
{
    public SubMenuContainer(final MenuPanel manager, final SubMenuItem subMenuItem, 
            final ViewGroup contentLayout, final boolean topLevel)
    {
        super(manager.getContext());
        
        setOrientation(LinearLayout.VERTICAL);
        setBaselineAligned(false);
        
        if (subMenuItem.getTitle() != null)
        {
            final HelpRowView middleBar = new HelpRowView(
                    getContext(), subMenuItem, topLevel);

            addView(middleBar, LayoutRules.FILL_WIDTH);
        }
        
        addView(contentLayout, LayoutRules.FILL_WIDTH);
        
        // PopupView collects these containers and calls show on them when its expand row is
        // clicked.
        if (subMenuItem.isExpanded())
        {
            setVisibility(View.GONE);
        }
    }
    
    public void show() { setVisibility(View.VISIBLE); }
    
}
