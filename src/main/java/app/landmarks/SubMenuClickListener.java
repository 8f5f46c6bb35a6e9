/*
 * Click listener for the expand row: each click makes the popup view collapse with the list of
 * hidden submenu containers it was given.
 */
package app.landmarks;

import java.util.ArrayList;

class SubMenuClickListener implements ClickListener
{
    final PopupView popupView;
    private final ArrayList items;
    
    SubMenuClickListener(final PopupView pv, final ArrayList items2)
    {
        popupView = pv;
        items = items2;
    }

    @Override
    public void onClick_UIT(Object sender, final int actionId)
    {
        popupView.collapse(items);
    }
    
}
